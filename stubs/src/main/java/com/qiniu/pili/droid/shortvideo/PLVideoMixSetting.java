// Stand-in for the short-video SDK's duet (video mix) setting (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Rect;

public class PLVideoMixSetting {
    private Rect cameraVideoRect = new Rect();
    private Rect sampleVideoRect = new Rect();
    private String sampleVideoPath;
    private PLDisplayMode sampleDisplayMode = PLDisplayMode.FIT;
    private boolean cameraAboveSample;

    public Rect getCameraVideoRect() {
        return cameraVideoRect;
    }

    public Rect getSampleVideoRect() {
        return sampleVideoRect;
    }

    public String getSampleVideoPath() {
        return sampleVideoPath;
    }

    public PLDisplayMode getSampleDisplayMode() {
        return sampleDisplayMode;
    }

    public boolean isCameraAboveSample() {
        return cameraAboveSample;
    }
}
