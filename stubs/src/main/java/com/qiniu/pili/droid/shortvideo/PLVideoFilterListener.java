// Stand-in for the short-video SDK's video filter listener (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);
}
