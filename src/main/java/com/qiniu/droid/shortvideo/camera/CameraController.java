/*
 * Configures, starts and stops a camera preview drawn to a SurfaceTexture, using the shared
 * CameraDevice instance, and passes preview frames on to listeners. startPreview runs
 * configureCamera, which opens the camera for the current facing and then picks the preview
 * format, fps range, size and focus mode, letting an optional param-select listener choose each
 * one. It then sets the display orientation and, when a preview listener is set, queues two
 * callback buffers. Frames then come back two ways: onFrameAvailable reports sizes to the
 * FrameListener, and onPreviewFrame hands raw bytes to the preview listener and queues the buffer
 * again. Listeners must be set before startPreview to affect configuration, getZoomRatios must run
 * before setZoom, and switchCamera only changes the facing used by the next configuration.
 */
package com.qiniu.droid.shortvideo.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.qiniu.droid.shortvideo.app.util.Strings;
import com.qiniu.droid.shortvideo.util.CameraFeatures;
import com.qiniu.droid.shortvideo.util.DeviceUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLCameraParamSelectListener;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLFourCC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CameraController implements Camera.PreviewCallback,
        SurfaceTexture.OnFrameAvailableListener {
    private Context context;
    private PLCameraSetting cameraSetting;
    private PLFocusListener focusListener;
    private PLCameraParamSelectListener paramSelectListener;
    /**
     * Created by initFocusController and null until then; setViewport and setFocusListener leave
     * it alone while it is null.
     */
    private FocusManager focusController;
    private PLCameraPreviewListener previewListener;
    /**
     * Selected preview size as the camera delivers it, before any rotation.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Selected preview size after rotation; width and height are swapped for 90 and 270 degrees.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Cache filled by getZoomRatios and cleared by switchCamera; setZoom can only match values
     * held here.
     */
    private List<Float> zoomRatios;

    /**
     * Stays -1 unless NV21 is among the supported formats, and is passed unchanged to the preview
     * listener with every frame.
     */
    private int previewFormat = -1;
    private FrameListener frameListener;
    /**
     * Camera index handed to openCamera and compared against the Camera.CameraInfo facing
     * constants.
     */
    private int cameraFacing;

    public CameraController(Context context, PLCameraSetting cameraSetting) {
        this.context = context;
        this.cameraSetting = cameraSetting;
        // The enum ordinal is used directly as the camera index.
        cameraFacing = cameraSetting.getCameraId().ordinal();

        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
    }

    /**
     * Runs each configuration step in order and returns false at the first step that fails; true
     * means parameters, orientation, callback buffers and frame sizes are all set.
     */
    private boolean configureCamera() {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));

        if (!DeviceUtils.hasSystemFeature(context)) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        // The camera is opened for the current facing before any parameters can be read.
        if (!CameraDevice.getInstance().openCamera(cameraFacing)) {
            return false;
        }

        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        // set preview format
        List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + previewFormats.size());

        // Only NV21 is ever chosen; without it the device's default format stays in place and
        // previewFormat remains -1.
        for (Integer format : previewFormats) {
            if (format == ImageFormat.NV21) {
                parameters.setPreviewFormat(ImageFormat.NV21);
                Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
                previewFormat = PLFourCC.FOURCC_NV21;
                break;
            }
        }

        // set preview fps
        int[] previewFpsRange = null;
        List<int[]> list = CameraDevice.getInstance().getSupportedPreviewFpsRanges();
        // An fps range is applied only when a listener exists and returns exactly two values;
        // otherwise the device default is kept.
        if (list != null && paramSelectListener != null) {
            previewFpsRange = paramSelectListener.onPreviewFpsSelected(list);
        }

        if (previewFpsRange != null && previewFpsRange.length == 2) {
            parameters.setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1]);
            Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + previewFpsRange[0]
                    + Strings.decode("", "") + previewFpsRange[1]);
        }

        // set preview size
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes == null || previewSizes.isEmpty()) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        // Filtering changes the supported list in place, and sorting then orders the survivors by
        // ascending area, so the list index used below maps to size rank.
        previewSizes = filterPreviewSizes(previewSizes, cameraSetting.getCameraPreviewSizeRatio(),
                cameraSetting.getCameraPreviewSizeLevel());
        previewSizes = sortSizesByArea(previewSizes);
        if (previewSizes == null || previewSizes.isEmpty()) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        Camera.Size previewSizeSelected = null;
        if (paramSelectListener != null) {
            previewSizeSelected = paramSelectListener.onPreviewSizeSelected(previewSizes);
        }

        // With five candidates, index 5 / 2 = 2 picks the third smallest area; with four, index 2
        // picks the third as well.
        if (previewSizeSelected == null) {
            // select a middle size as the default one
            previewSizeSelected = previewSizes.get(previewSizes.size() / 2);
        }

        parameters.setPreviewSize(previewSizeSelected.width, previewSizeSelected.height);
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + previewSizeSelected.width
                + Strings.decode("", "") + previewSizeSelected.height);

        previewWidth = previewSizeSelected.width;
        previewHeight = previewSizeSelected.height;

        // set default focus mode
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && !focusModes.isEmpty()) {

            String focusMode = null;
            if (paramSelectListener != null) {
                focusMode = paramSelectListener.onFocusModeSelected(focusModes);
                // A listener choice that is not in the supported list, including null, is dropped
                // so the default rule below applies.
                if (!focusModes.contains(focusMode)) {
                    Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
                    focusMode = null;
                }
            }

            // A preferred mode is used when the device lists it, and the first listed mode is used
            // otherwise.
            if (focusMode == null) {
                if (focusModes.contains(Strings.decode("", ""))) {
                    focusMode = Strings.decode("", "");
                } else {
                    focusMode = focusModes.get(0);
                }
            }

            parameters.setFocusMode(focusMode);
            Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + focusMode);
        }

        // apply camera orientation settings
        int previewOrientation = 0;
        int resultOrientation = 0;
        int degrees = DeviceUtils.getDisplayRotationDegrees(context);
        Camera.CameraInfo info = CameraDevice.getInstance().getCameraInfo();
        // The front camera is mirrored, so the sum is inverted: sensor 270 with display 0 gives
        // 270 and then (360 - 270) % 360 = 90. For the back camera, sensor 90 with display 270
        // gives (90 - 270 + 360) % 360 = 180.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewOrientation = (info.orientation + degrees) % 360;
            previewOrientation = (360 - previewOrientation) % 360;
            resultOrientation = previewOrientation;
        } else {
            previewOrientation = (info.orientation - degrees + 360) % 360;
            resultOrientation = previewOrientation;
        }

        CameraDevice.getInstance().setDisplayOrientation(previewOrientation);
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + resultOrientation);

        // Parameters are applied before the buffers are sized, and the size is read back from the
        // device's reported preview dimensions.
        CameraDevice.getInstance().setParameters(parameters);

        // allocate buffers
        if (previewListener != null) {
            int pictureBitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
            // For example, 1280x720 at NV21's 12 bits per pixel gives 1280 * 720 * 12 / 8 =
            // 1382400 bytes per buffer.
            int bufferSize = CameraDevice.getInstance().getPreviewWidth() *
                    CameraDevice.getInstance().getPreviewHeight() * pictureBitsPerPixel / 8;
            // A zero size would mean empty buffers that cannot hold a frame, so configuration
            // fails instead.
            if (bufferSize == 0) {
                Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
                return false;
            }

            // Two buffers let the camera fill one while the other is handed out; onPreviewFrame
            // returns each one to the queue.
            for (int i = 0; i < 2; i++) {
                CameraDevice.getInstance().addCallbackBuffer(new byte[bufferSize]);
            }

            // The buffered callback is registered only when there is a preview listener to receive
            // the bytes.
            CameraDevice.getInstance().setPreviewCallbackWithBuffer(this);
        }

        // A 1280x720 preview at 90 or 270 degrees is reported as a 720x1280 frame.
        if (resultOrientation == 90 || resultOrientation == 270) {
            frameWidth = previewSizeSelected.height;
            frameHeight = previewSizeSelected.width;
        } else {
            frameWidth = previewSizeSelected.width;
            frameHeight = previewSizeSelected.height;
        }

        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
        return true;
    }

    /**
     * Narrows the given list in place, first by aspect ratio and then by exact height, and returns
     * either that list or one of the removed-size lists when nothing survives both filters.
     */
    private List<Camera.Size> filterPreviewSizes(List<Camera.Size> sizes,
                                                 PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO ratio,
                                                 PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL level) {
        if (sizes == null) {
            return null;
        }

        // filter by ratio firstly
        List<Camera.Size> removedSizes = new ArrayList<>();
        double ratioValue = PLCameraSetting.calcCameraPreviewSizeRatio(ratio);
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + ratioValue);
        for (Iterator<Camera.Size> iterator = sizes.iterator(); iterator.hasNext(); ) {
            Camera.Size size = iterator.next();
            Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + size.width
                    + Strings.decode("", "") + size.height);
            // A size is kept when its width/height lies within 0.05 of the target; for a target of
            // 1.778, 1280x720 (1.778) stays and 640x480 (1.333) is removed.
            if (Math.abs(((double) size.width) / size.height - ratioValue) > 0.05) {
                removedSizes.add(size);
                iterator.remove();
            }
        }

        // filter by level then
        List<Camera.Size> removedSizes2 = new ArrayList<>();
        int heightValue = PLCameraSetting.calcCameraPreviewSizeLevel(level);
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + heightValue);
        for (Iterator<Camera.Size> iterator = sizes.iterator(); iterator.hasNext(); ) {
            Camera.Size size = iterator.next();
            // Only sizes whose height equals the level's height exactly survive this pass.
            if (size.height != heightValue) {
                removedSizes2.add(size);
                iterator.remove();
            }
        }

        String policy = Strings.decode("", "");

        // fall back to the sizes removed by the level filter, or else by the ratio filter
        if (sizes.isEmpty()) {
            if (removedSizes2.isEmpty()) {
                sizes = removedSizes;
                policy = Strings.decode("", "");
            } else {
                sizes = removedSizes2;
                policy = Strings.decode("", "");
            }
        }

        for (Camera.Size s : sizes) {
            Logger.METADATA.info(Strings.decode("", ""), policy + Strings.decode("", "")
                    + s.width + Strings.decode("", "") + s.height);
        }

        return sizes;
    }

    /**
     * Sorts in place by width * height, smallest first, so 640x480 (307200) comes before 1280x720
     * (921600).
     */
    private static List<Camera.Size> sortSizesByArea(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }

        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width * lhs.height - rhs.width * rhs.height;
            }
        });

        return sizes;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Returns null when the device gives no parameters, for example when no camera is open.
     */
    public List<String> getSupportedWhiteBalance() {
        Camera.Parameters params = CameraDevice.getInstance().getParameters();
        if (params == null) {
            return null;
        }
        return params.getSupportedWhiteBalance();
    }

    public String getWhiteBalance() {
        Camera.Parameters params = CameraDevice.getInstance().getParameters();
        if (params == null) {
            return null;
        }
        return params.getWhiteBalance();
    }

    public int getMaxExposureCompensation() {
        return CameraDevice.getInstance().getMaxExposureCompensation();
    }

    public int getMinExposureCompensation() {
        return CameraDevice.getInstance().getMinExposureCompensation();
    }

    /**
     * Rebuilds the cache on each call; the device reports percentages, so 150 becomes 1.5f.
     */
    public List<Float> getZoomRatios() {
        List<Integer> zoomRatios = CameraDevice.getInstance().getZoomRatios();
        if (zoomRatios != null) {
            this.zoomRatios = new ArrayList<>(zoomRatios.size());
            for (Integer integer : zoomRatios) {
                this.zoomRatios.add(integer / 100.0f); // It's integer multiple of percentage
            }
        } else {
            this.zoomRatios = null;
        }
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + this.zoomRatios);
        return this.zoomRatios;
    }

    /**
     * Flash counts as supported only when the device feature is present and the parameters list
     * one specific flash mode.
     */
    public boolean isFlashSupported() {
        if (!CameraFeatures.getInstance().isFlashAvailable()) {
            return false;
        }

        boolean result = false;
        Camera.Parameters params = CameraDevice.getInstance().getParameters();
        if (params != null && params.getSupportedFlashModes() != null &&
                params.getSupportedFlashModes().contains(Strings.decode("", ""))) {
            result = true;
        }

        return result;
    }

    /**
     * Releasing the device means the next startPreview must open and configure it again through
     * configureCamera.
     */
    public void stopPreview() {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
        CameraDevice.getInstance().stopPreview();
        CameraDevice.getInstance().release();
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
    }

    /**
     * Returns true without changing anything when the current flash mode already equals the
     * target. Otherwise the target must be supported, the focus mode is changed first on devices
     * CameraFeatures flags, and the new parameters are applied.
     */
    public boolean applyFlashMode() {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));

        if (!CameraDevice.getInstance().isOpened()) {
            Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        if (!CameraFeatures.getInstance().isFlashAvailable()) {
            Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();

        if (supportedFlashModes == null) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        if (!Strings.decode("", "").equals(flashMode)) {
            if (!supportedFlashModes.contains(Strings.decode("", ""))) {
                Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
                return false;
            }
            if (CameraFeatures.getInstance().shouldSetFocusModeForFlash()) {
                parameters.setFocusMode(Strings.decode("", ""));
            }

            parameters.setFlashMode(Strings.decode("", ""));
            CameraDevice.getInstance().setParameters(parameters);
        }

        return true;
    }

    /**
     * Same flow as applyFlashMode: an open camera, flash hardware and supported flash modes are
     * required, and parameters are written only when the current mode differs from the target.
     */
    public boolean applyAlternateFlashMode() {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));

        if (!CameraDevice.getInstance().isOpened()) {
            Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        if (!CameraFeatures.getInstance().isFlashAvailable()) {
            Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        String flashMode;

        if (supportedFlashModes == null) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        flashMode = parameters.getFlashMode();
        if (!Strings.decode("", "").equals(flashMode)) {
            if (!supportedFlashModes.contains(Strings.decode("", ""))) {
                Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
                return false;
            }
            if (CameraFeatures.getInstance().shouldSetFocusModeForFlash()) {
                parameters.setFocusMode(Strings.decode("", ""));
            }

            parameters.setFlashMode(Strings.decode("", ""));
            CameraDevice.getInstance().setParameters(parameters);
        }

        return true;
    }

    /**
     * Fires when the texture has a new frame; it reports only the selected and rotated sizes and
     * reads no pixel data.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Logger.METADATA.verbose(Strings.decode("", ""), Strings.decode("", ""));
        if (frameListener != null) {
            frameListener.onFrameReady(previewWidth, previewHeight, frameWidth, frameHeight);
        }
    }

    /**
     * Receives bytes from the buffers queued in configureCamera and forwards them only when the
     * device reports a nonzero preview size.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (camera == null || data == null) {
            return;
        }

        int width = CameraDevice.getInstance().getPreviewWidth();
        int height = CameraDevice.getInstance().getPreviewHeight();
        if (previewListener != null && width != 0 && height != 0) {
            int rotation = 0;
            // The front camera reverses the display orientation, so 90 becomes 270, while the back
            // camera uses it unchanged.
            if (CameraDevice.getInstance().isFrontCamera()) {
                rotation = (360 - CameraDevice.getInstance().getDisplayOrientation()) % 360;
            } else {
                rotation = CameraDevice.getInstance().getDisplayOrientation();
            }

            previewListener.onPreviewFrame(data, width, height, rotation, previewFormat, System.nanoTime());
        }

        // The buffer goes back to the queue even when no listener is set; otherwise the camera
        // would run out of its two buffers and stop sending frames.
        camera.addCallbackBuffer(data);
    }

    /**
     * Note the argument order: width and height are passed before x and y. Nothing happens until
     * initFocusController has run.
     */
    public void setViewport(int x, int y, int width, int height) {
        if (focusController != null) {
            focusController.focusAt(width, height, x, y);
        }
    }

    /**
     * The listener is kept so that a focus controller created later by initFocusController also
     * receives it.
     */
    public void setFocusListener(PLFocusListener focusListener) {
        this.focusListener = focusListener;
        if (focusController != null) {
            focusController.setFocusListener(focusListener);
        }
    }

    /**
     * Returns false, without touching the texture, when configuration fails; otherwise the frame
     * listener is registered before the texture is attached and preview starts.
     */
    public boolean startPreview(SurfaceTexture surfaceTexture) {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
        if (!configureCamera()) {
            return false;
        }

        surfaceTexture.setOnFrameAvailableListener(this);

        CameraDevice.getInstance().setPreviewTexture(surfaceTexture);
        CameraDevice.getInstance().startPreview();
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
        return true;
    }

    /**
     * Needs an open camera so parameters are available, so call it after startPreview; it starts
     * from the focus mode configureCamera chose and the given widget size.
     */
    public void initFocusController(int wdgWidth, int wdgHeight) {
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters != null) {
            focusController = new FocusManager(context, parameters.getFocusMode(), wdgWidth, wdgHeight);
            focusController.setFocusListener(focusListener);
        }
    }

    public void resetState() {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
    }

    /**
     * Applies the value only when the device lists it as supported, and returns false when the
     * camera is closed or the value is not listed.
     */
    public boolean setWhiteBalance(String whiteBalance) {
        if (!CameraDevice.getInstance().isOpened()) {
            Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
            return false;
        }

        Camera.Parameters params = CameraDevice.getInstance().getParameters();
        if (params == null) {
            return false;
        }

        List<String> supportedWhiteBalance = params.getSupportedWhiteBalance();
        if (supportedWhiteBalance.contains(whiteBalance)) {
            params.setWhiteBalance(whiteBalance);
            CameraDevice.getInstance().setParameters(params);
            return true;
        } else {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", "") + whiteBalance
                    + Strings.decode("", ""));
            return false;
        }
    }

    /**
     * The step is passed through unchanged; the valid range comes from getMinExposureCompensation
     * and getMaxExposureCompensation.
     */
    public void setExposureCompensation(int exposureCompensationStep) {
        CameraDevice.getInstance().setExposureCompensation(exposureCompensationStep);
    }

    /**
     * The value must exactly equal a cached ratio, and its position in the list becomes the device
     * zoom index: with ratios [1.0, 1.5, 2.0], setZoom(1.5) sets index 1.
     */
    public void setZoom(float zoom) {
        if (zoomRatios != null) {
            int index = zoomRatios.indexOf(zoom);
            if (index >= 0) {
                CameraDevice.getInstance().setZoom(index);
            } else {
                Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
            }
        } else {
            Logger.METADATA.warn(Strings.decode("", ""), Strings.decode("", ""));
        }
    }

    public final void setParamSelectListener(PLCameraParamSelectListener paramSelectListener) {
        this.paramSelectListener = paramSelectListener;
    }

    public final void setPreviewListener(PLCameraPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Needs at least two cameras. A null argument toggles between back and front, and a given id
     * selects that facing. The device is not reopened here, so the change takes effect at the next
     * startPreview.
     */
    public void switchCamera(PLCameraSetting.CAMERA_FACING_ID fac_id) {
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));

        int cameraCount = CameraDevice.getCameraCount();
        if (cameraCount < 2) {
            Logger.METADATA.error(Strings.decode("", ""), Strings.decode("", ""));
            return;
        }

        if (fac_id == null) {
            Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                fac_id = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                fac_id = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            }
        } else {
            Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", "") + fac_id);
            if (fac_id == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else if (fac_id == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraFacing = 2;
            }
        }

        // The setting is kept in step with cameraFacing, and the zoom cache is cleared because it
        // came from the previous camera.
        cameraSetting.setCameraId(fac_id);
        zoomRatios = null;
        Logger.METADATA.info(Strings.decode("", ""), Strings.decode("", ""));
    }

    /**
     * Notified when a new preview frame is available.
     */
    public interface FrameListener {
        /**
         * @param width         preview width
         * @param height        preview height
         * @param rotatedWidth  frame width after rotation
         * @param rotatedHeight frame height after rotation
         */
        public void onFrameReady(int width, int height, int rotatedWidth, int rotatedHeight);
    }
}
