// Stand-in for the short-video SDK's built-in filter entry (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private String name;
    private String assetFilePath;

    public void setName(String name) {
        this.name = name;
    }

    public void setAssetFilePath(String assetFilePath) {
        this.assetFilePath = assetFilePath;
    }
}
