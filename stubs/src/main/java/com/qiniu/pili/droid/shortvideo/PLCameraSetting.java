// Stand-in for the short-video SDK's camera setting (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLCameraSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK,
        CAMERA_FACING_FRONT
    }

    /**
     * Only 16:9 exists in this stub; the SDK also offers 4:3.
     */
    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_16_9
    }

    /**
     * Only 480P exists in this stub; the SDK offers more preview levels.
     */
    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_480P
    }

    private CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private CAMERA_PREVIEW_SIZE_RATIO previewSizeRatio = CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9;
    private CAMERA_PREVIEW_SIZE_LEVEL previewSizeLevel = CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P;

    public static double calcCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        return 16.0 / 9.0;
    }

    /** The preview height of the level. */
    public static int calcCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        return 480;
    }

    public CAMERA_FACING_ID getCameraId() {
        return cameraId;
    }

    public void setCameraId(CAMERA_FACING_ID cameraId) {
        this.cameraId = cameraId;
    }

    public CAMERA_PREVIEW_SIZE_RATIO getCameraPreviewSizeRatio() {
        return previewSizeRatio;
    }

    public void setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        this.previewSizeRatio = ratio;
    }

    public CAMERA_PREVIEW_SIZE_LEVEL getCameraPreviewSizeLevel() {
        return previewSizeLevel;
    }

    public void setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        this.previewSizeLevel = level;
    }
}
