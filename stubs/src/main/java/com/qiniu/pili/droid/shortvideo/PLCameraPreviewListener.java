// Stand-in for the short-video SDK's camera preview frame listener (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public interface PLCameraPreviewListener {

    void onPreviewFrame(byte[] data, int width, int height, int rotation, int fourcc, long timestampNs);
}
