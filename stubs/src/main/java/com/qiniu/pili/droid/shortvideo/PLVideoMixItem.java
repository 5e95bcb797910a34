// Stand-in for the short-video SDK's video overlay item (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Rect;

public class PLVideoMixItem {
    private Rect videoRect = new Rect();
    private String videoPath;
    private boolean looping;
    private PLDisplayMode displayMode = PLDisplayMode.FIT;

    public Rect getVideoRect() {
        return videoRect;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isLooping() {
        return looping;
    }

    public PLDisplayMode getDisplayMode() {
        return displayMode;
    }
}
