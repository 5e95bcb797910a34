// Stand-in for the short-video SDK's display mode (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public enum PLDisplayMode {
    FIT,
    FULL
}
