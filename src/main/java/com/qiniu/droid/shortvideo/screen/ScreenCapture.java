/*
 * Mirrors the device screen into a caller-supplied Surface through a MediaProjection virtual
 * display of fixed size and density. startCapture creates the display; stopCapture releases it and
 * also stops the projection, ending the projection's session.
 */
package com.qiniu.droid.shortvideo.screen;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import com.qiniu.droid.shortvideo.util.Logger;

import app.util.StringDecoder;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ScreenCapture {
    private int width;
    private int height;
    private int densityDpi;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;

    public ScreenCapture(int width, int height, int densityDpi, MediaProjection mediaProjection) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.mediaProjection = mediaProjection;
    }

    public void startCapture(Surface surface) {
        // AUTO_MIRROR makes the virtual display show the primary display's content; no callback or
        // handler is registered.
        virtualDisplay = mediaProjection.createVirtualDisplay(StringDecoder.decode("", ""), width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null/*callback*/, null);
        Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + virtualDisplay);
    }

    public void stopCapture() {
        // Null checks let stopCapture run even if startCapture never did.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }

}
