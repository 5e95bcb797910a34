/*
 * Wraps one android.hardware.Camera behind a process-wide singleton, so callers open, configure,
 * preview and release a single camera through synchronized methods. openCamera turns a facing
 * value into a camera id, releases any camera already held, opens the new one and caches its
 * CameraInfo. Most camera operations first check that a camera is held; if none is, they log a
 * warning and return a default such as null, 0 or nothing. Most runtime exceptions from the camera
 * are caught and logged rather than rethrown, so callers learn of failure mainly through return
 * values. mCamera, mCameraInfo and mDisplayOrientation are the state these methods share.
 */
package com.qiniu.droid.shortvideo.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.util.Logger;

import java.util.List;

public final class CameraDevice {

    /**
     * The open camera, or null when none is held; set by openCamera and cleared by release or by a
     * failed open.
     */
    private Camera mCamera;
    /**
     * Last degrees value the camera accepted in setDisplayOrientation; neither release nor
     * openCamera resets it.
     */
    private int mDisplayOrientation = 0;
    /**
     * One reused info object, filled by openCamera for the opened id; after a failed open it keeps
     * the previous camera's values, and before any open its facing is the default 0.
     */
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();

    /**
     * Lazy holder idiom: InstanceHolder is initialized on the first call, so the single instance
     * is created then and shared by all callers.
     */
    public static CameraDevice getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Returns the cached object itself, so its fields change when another camera is opened.
     */
    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    /**
     * Returns true only when a camera with this facing was found and opened, and its parameters
     * could be read. On success the info for that id is stored in mCameraInfo.
     */
    public synchronized boolean openCamera(int facing) {
        int id = findCameraId(facing);
        // No camera has this facing: the method returns before release, so a camera opened earlier
        // stays held.
        if (id == -1) {
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + facing);
            return false;
        }
        boolean result = false;
        try {
            // Frees any camera opened earlier, so at most one device is held at a time.
            release();
            mCamera = Camera.open(id);
            // A camera whose parameters cannot be read counts as a failed open.
            result = mCamera != null && mCamera.getParameters() != null;
        } catch (Exception e) {
            mCamera = null;
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + id
                    + StringDecoder.decode("", "") + facing + StringDecoder.decode("", "") + e.getMessage());
        }
        if (result) {
            // mCameraInfo is filled only after success, so isFrontCamera reflects the camera now
            // held.
            queryCameraInfo(id, mCameraInfo);
            checkFocusModes(getParameters());
            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + id
                    + StringDecoder.decode("", "") + facing);
        }
        return result;
    }

    /**
     * Reads the parameters, applies value and writes them back; it returns early when the camera
     * lacks auto-exposure lock support. value is not checked against the min and max here, and if
     * setParameters rejects it the RuntimeException is caught and logged.
     */
    public synchronized void setExposureCompensation(int value) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (!parameters.isAutoExposureLockSupported()) {
                Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            mCamera.getParameters().setAutoExposureLock(false);
            parameters = mCamera.getParameters();
            parameters.setExposureCompensation(value);
            mCamera.setParameters(parameters);
            // Logs the requested value next to the value read back from the camera.
            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + value
                    + StringDecoder.decode("", "") + mCamera.getParameters().getExposureCompensation());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Returns 0 when no camera is held or the parameters cannot be read, the same result as a
     * camera whose minimum is 0.
     */
    public synchronized int getMinExposureCompensation() {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return 0;
        }

        int value = 0;
        try {
            value = mCamera.getParameters().getMinExposureCompensation();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return value;
    }

    /**
     * Returns a fresh snapshot of the settings, or null; edits to it take effect only once passed
     * to setParameters.
     */
    public synchronized Camera.Parameters getParameters() {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return null;
        }
        Camera.Parameters params = null;
        try {
            params = mCamera.getParameters();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return params;
    }

    /**
     * Returns 0 when no parameters are available, otherwise the height of the configured preview
     * size.
     */
    public int getPreviewHeight() {
        Camera.Parameters params = getParameters();
        if (params == null) {
            return 0;
        }
        return params.getPreviewSize().height;
    }

    public int getPreviewWidth() {
        Camera.Parameters params = getParameters();
        if (params == null) {
            return 0;
        }
        return params.getPreviewSize().width;
    }

    /**
     * Returns null when no camera is held and when parameter parsing throws
     * StringIndexOutOfBoundsException. Otherwise each int[] holds a min and max fps scaled by
     * 1000, so {15000, 30000} means 15 to 30 fps.
     */
    public List<int[]> getSupportedPreviewFpsRanges() {
        List<int[]> res = null;
        Camera.Parameters params = getParameters();
        if (params == null) {
            return null;
        }
        try {
            res = params.getSupportedPreviewFpsRange();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        return res;
    }

    /**
     * Returns null when no camera is held or zoom is unsupported. Otherwise there is one entry per
     * zoom index from 0 to getMaxZoom, in hundredths: 100 is 1x and 250 is 2.5x.
     */
    public synchronized List<Integer> getZoomRatios() {
        if (mCamera == null || !mCamera.getParameters().isZoomSupported()) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return null;
        }

        List<Integer> zoomRatios = null;
        try {
            zoomRatios = mCamera.getParameters().getZoomRatios();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return zoomRatios;
    }

    /**
     * Does nothing when no camera is held, which lets openCamera call it before every open;
     * mCameraInfo and mDisplayOrientation keep their last values.
     */
    public synchronized void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    /**
     * Failures are logged, not thrown; a preview texture has to be set through setPreviewTexture
     * for frames to reach it.
     */
    public synchronized void startPreview() {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.startPreview();
            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public synchronized void stopPreview() {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.stopPreview();
            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Applies a Parameters object, usually one obtained from getParameters and then edited; a
     * rejected set is logged.
     */
    public synchronized void setParameters(Camera.Parameters params) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * mDisplayOrientation is updated only after the camera accepts degrees, so
     * getDisplayOrientation reports the last value applied.
     */
    public synchronized void setDisplayOrientation(int degrees) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.setDisplayOrientation(degrees);
            mDisplayOrientation = degrees;
            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + degrees);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public synchronized void cancelAutoFocus() {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.cancelAutoFocus();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Accepts zoom only from 0 to getMaxZoom inclusive. With a max of 30, 30 is applied, while 31
     * or -1 is logged and ignored. The requested value is logged with the current one before it is
     * applied.
     */
    public synchronized void setZoom(int zoom) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            Camera.Parameters params = mCamera.getParameters();
            if (zoom < 0 || zoom > params.getMaxZoom()) {
                Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }

            Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + zoom
                    + StringDecoder.decode("", "") + params.getZoom());
            params.setZoom(zoom);
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Scans the ids in order and returns the first whose facing matches, or -1 if none does; an id
     * whose info query throws is skipped.
     */
    private int findCameraId(int facing) {
        int n = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            if (queryCameraInfo(i, info) && info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts a focus pass whose result goes to cb; if the call throws, it is logged here and no
     * exception reaches the caller.
     */
    public synchronized void autoFocus(Camera.AutoFocusCallback cb) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.autoFocus(cb);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public synchronized void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.setAutoFocusMoveCallback(cb);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Returns the cached value from setDisplayOrientation, 0 until one succeeds; the camera itself
     * is not queried.
     */
    public int getDisplayOrientation() {
        return mDisplayOrientation;
    }

    public synchronized int getMaxExposureCompensation() {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return 0;
        }

        int value = 0;
        try {
            value = mCamera.getParameters().getMaxExposureCompensation();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return value;
    }

    /**
     * This call is not wrapped in a try, so a runtime exception from the camera reaches the
     * caller. Queued buffers are consumed by the callback set through
     * setPreviewCallbackWithBuffer.
     */
    public synchronized void addCallbackBuffer(byte[] callbackBuffer) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        mCamera.addCallbackBuffer(callbackBuffer);
    }

    /**
     * Frames are delivered only into buffers queued with addCallbackBuffer, and a used buffer has
     * to be queued again to be reused.
     */
    public synchronized void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.setPreviewCallbackWithBuffer(cb);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.INSTANCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Catches Exception because Camera.setPreviewTexture declares IOException; a failure is logged
     * as a warning.
     */
    public synchronized void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        try {
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Static, so no camera needs to be open. With more than two cameras, facing 2 returns true at
     * once; otherwise the result is true when any camera reports a facing equal to facing.
     */
    public static boolean hasCamera(int facing) {
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount > 2 && facing == 2) {
            return true;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            if (queryCameraInfo(i, info)) {
                if (facing == info.facing) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false instead of throwing when the platform cannot describe camera id, which lets
     * callers skip that id.
     */
    private static boolean queryCameraInfo(int id, Camera.CameraInfo info) {
        boolean result = false;
        try {
            Camera.getCameraInfo(id, info);
            result = true;
        } catch (Exception e) {
            Logger.INSTANCE.error(e.getMessage());
        }
        return result;
    }

    /**
     * Warns and returns when parameters is null, which getParameters yields when no camera is held
     * or reading fails.
     */
    private void checkFocusModes(Camera.Parameters parameters) {
        if (parameters == null) {
            Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        parameters.getSupportedFocusModes().contains(StringDecoder.decode("", ""));

    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    private static class InstanceHolder {
        public static final CameraDevice instance = new CameraDevice();
    }

    /**
     * Reports whether a camera handle is held, not whether preview is running.
     */
    public synchronized boolean isOpened() {
        return mCamera != null;
    }

    /**
     * Based on the info cached by the last successful openCamera; false before any open, because
     * the default facing 0 is the back-facing value.
     */
    public boolean isFrontCamera() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
