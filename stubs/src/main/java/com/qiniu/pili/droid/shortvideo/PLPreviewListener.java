// Stand-in for the short-video SDK's compose preview listener (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public interface PLPreviewListener {
}
