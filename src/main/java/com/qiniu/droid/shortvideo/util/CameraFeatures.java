/*
 * A stateless singleton whose checks read the open camera's parameters from CameraDevice at call
 * time, so each answer follows whichever camera is open at that moment.
 */
package com.qiniu.droid.shortvideo.util;

import android.hardware.Camera;

import com.qiniu.droid.shortvideo.camera.CameraDevice;

// What the open camera can do, beyond the parameters the callers check themselves
public final class CameraFeatures {

    private static final CameraFeatures INSTANCE = new CameraFeatures();

    private CameraFeatures() {
    }

    public static CameraFeatures getInstance() {
        return INSTANCE;
    }

    /** Whether the open camera has a flash: its parameters report no flash mode when it has none. */
    public boolean isFlashAvailable() {
        // When CameraDevice gives no parameters the answer is false, the same as when getFlashMode
        // reports null.
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        return parameters != null && parameters.getFlashMode() != null;
    }

    /** Whether the focus mode must be set again for the flash to light: no camera known here needs it. */
    public boolean shouldSetFocusModeForFlash() {
        return false;
    }
}
