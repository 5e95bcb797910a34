/*
 * Turns a touch on the preview into camera focus and metering areas, runs one manual autofocus
 * pass on the shared camera device, and reports its start, result and cancellation to an optional
 * listener. The constructor reads area support from the current camera parameters, registers a
 * focus-move callback for some focus modes and builds the tap-mapping matrix, so the camera device
 * must already be open with its final facing when it runs. focusAt maps the touch through that
 * matrix, writes the areas and a chosen mode into the parameters and calls autoFocus. The result
 * callback or a later tap clears the areas and reapplies the parameters, which switches back to
 * the configured mode when the device supports it.
 */
package com.qiniu.droid.shortvideo.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FocusManager {

    private static final int FOCUS_STATE_IDLE = 0;
    private static final int FOCUS_STATE_FOCUSING = 1;
    private static final int FOCUS_STATE_FOCUS_SUCCESS = 2;
    private static final int FOCUS_STATE_FOCUS_FAIL = 3;

    private PLFocusListener focusListener;

    private int width = 0;
    private int height = 0;
    /**
     * Holds one of the FOCUS_STATE_ values; a new tap cancels the previous pass only while its
     * areas are still set.
     */
    private int focusState = 0;

    private String focusMode;

    /**
     * Null while no tap is pending; focusAt creates both lists together with one weight-1 area
     * each, and resetFocusAreas nulls both together, so meteringAreas is non-null whenever
     * focusAreas is.
     */
    private List<Camera.Area> focusAreas;
    private List<Camera.Area> meteringAreas;
    private boolean focusAreaSupported = false;
    private boolean meteringAreaSupported = false;

    private long focusStartTime = 0;

    /**
     * Inverse of the matrix CameraUtils.setTapMatrix builds from mirroring, display orientation,
     * width and height; calculateTapArea maps tap rectangles through it before they become
     * Camera.Area rectangles.
     */
    private Matrix previewToFocusMatrix = new Matrix();

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""),
                    StringCipher.INSTANCE.decrypt("", "") + (System.currentTimeMillis() - focusStartTime)
                            + StringCipher.INSTANCE.decrypt("", "") + success);
            // Success and failure both end the pass, and the areas are cleared right after so the
            // next tap starts from null lists.
            focusState = success ? FOCUS_STATE_FOCUS_SUCCESS : FOCUS_STATE_FOCUS_FAIL;

            if (focusListener != null) {
                focusListener.onManualFocusStop(success);
            }

            resetFocusAreas();
        }
    };

    /**
     * Registered only by initFocusMode and only for the two modes it matches, so these start and
     * stop events reach the listener only in those modes.
     */
    private final Camera.AutoFocusMoveCallback autoFocusMoveCallback = new Camera.AutoFocusMoveCallback() {
        @Override
        public void onAutoFocusMoving(boolean start, Camera camera) {
            Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""),
                    StringCipher.INSTANCE.decrypt("", "") + start);
            if (focusListener != null) {
                if (start) {
                    focusListener.onAutoFocusStart();
                } else {
                    focusListener.onAutoFocusStop();
                }
            }
        }
    };

    public FocusManager(Context context, String focusMode, int width, int height) {
        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""),
                StringCipher.INSTANCE.decrypt("", "") + focusMode
                        + StringCipher.INSTANCE.decrypt("", "") + width
                        + StringCipher.INSTANCE.decrypt("", "") + height);
        // The fields are set before the init calls because initPreviewMatrix reads width and
        // height; if initFocusSupport finds no parameters, both support flags stay false and every
        // later tap is refused.
        this.focusMode = focusMode;
        this.width = width;
        this.height = height;
        initFocusSupport();
        initFocusMode();
        initPreviewMatrix(context);
    }

    public void setFocusListener(PLFocusListener listener) {
        this.focusListener = listener;
    }

    @TargetApi(14)
    public void focusAt(int viewWidth, int viewHeight, int touchX, int touchY) {
        // Without focus-area support the tap is refused: the listener gets
        // onManualFocusStart(false) and the camera is left as it is.
        if (!focusAreaSupported) {
            Logger.INSTANCE.warn(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", ""));
            if (focusListener != null) {
                focusListener.onManualFocusStart(false);
            }
            return;
        }

        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""),
                StringCipher.INSTANCE.decrypt("", "") + touchX + StringCipher.INSTANCE.decrypt("", "") + touchY
                        + StringCipher.INSTANCE.decrypt("", "") + viewWidth
                        + StringCipher.INSTANCE.decrypt("", "") + viewHeight);

        // A pass that still holds areas is cancelled first; cancelFocus nulls the lists, so the
        // block below builds the new rectangles.
        if (focusAreas != null) {
            if (focusState == FOCUS_STATE_FOCUSING || focusState == FOCUS_STATE_FOCUS_SUCCESS || focusState == FOCUS_STATE_FOCUS_FAIL) {
                cancelFocus();
            }
        }

        Rect focusAreaRect = new Rect();
        Rect meteringAreaRect = new Rect();

        // The metering box uses factor 1.5 against 1.0 for the focus box, so it is larger but
        // clamped and mapped the same way.
        calculateTapArea(viewWidth, viewHeight, 1.0f, touchX, touchY, width, height, focusAreaRect);
        calculateTapArea(viewWidth, viewHeight, 1.5f, touchX, touchY, width, height, meteringAreaRect);

        if (focusAreas == null) {
            focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusAreaRect, 1));
            meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringAreaRect, 1));
        }
        // Parameters reach the device before autoFocus so the pass runs with the new areas and the
        // tap mode.
        applyFocusParameters();
        startManualFocus();
    }

    @TargetApi(14)
    private void initFocusSupport() {
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            Logger.INSTANCE.warn(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", ""));
            return;
        }

        // Tap focus needs at least one focus area and one specific mode in the supported list;
        // metering only needs a metering-area count above zero.
        focusAreaSupported = parameters.getMaxNumFocusAreas() > 0
                && CameraUtils.contains(StringCipher.INSTANCE.decrypt("", ""), parameters.getSupportedFocusModes());
        meteringAreaSupported = parameters.getMaxNumMeteringAreas() > 0;
    }

    private void initFocusMode() {
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            Logger.INSTANCE.warn(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", ""));
            return;
        }

        // Checks the mode currently set on the device, not the mode passed to the constructor.
        String supportMode = parameters.getFocusMode();
        if (StringCipher.INSTANCE.decrypt("", "").equals(supportMode)
                || StringCipher.INSTANCE.decrypt("", "").equals(supportMode)) {
            CameraDevice.getInstance().setAutoFocusMoveCallback(autoFocusMoveCallback);
        }
    }

    @TargetApi(14)
    private void applyFocusParameters() {
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            Logger.INSTANCE.warn(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", ""));
            return;
        }

        // After a reset the lists are null, so null is written for each supported area type.
        if (focusAreaSupported) {
            parameters.setFocusAreas(focusAreas);
        }

        if (meteringAreaSupported) {
            parameters.setMeteringAreas(meteringAreas);
        }

        // The mode is chosen again on every apply, so it follows whether areas are currently set.
        parameters.setFocusMode(chooseFocusMode(parameters));
        CameraDevice.getInstance().setParameters(parameters);
    }

    private void initPreviewMatrix(Context context) {
        Matrix matrix = new Matrix();
        // Facing and display orientation are read once here; the matrix is not rebuilt if either
        // changes later.
        boolean isFrontMirror = CameraDevice.getInstance().isFrontCamera();
        int displayOrientation = getDisplayOrientation(context);
        CameraUtils.setTapMatrix(matrix, isFrontMirror, displayOrientation, width, height);
        matrix.invert(previewToFocusMatrix);
    }

    private void startManualFocus() {
        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", ""));
        focusState = FOCUS_STATE_FOCUSING;
        // Start time feeds the elapsed time that autoFocusCallback logs when the pass ends.
        focusStartTime = System.currentTimeMillis();
        CameraDevice.getInstance().autoFocus(autoFocusCallback);

        if (focusListener != null) {
            focusListener.onManualFocusStart(true);
        }
    }

    /**
     * Combines sensor orientation and display rotation, both in degrees, into 0 to 359 for inputs
     * in that range. Back camera at 90 with rotation 90: (90 - 90 + 360) % 360 = 0; front camera
     * at 270 with rotation 90: (360 - 360 % 360) % 360 = 0.
     */
    private int getDisplayOrientation(Context context) {
        int displayRotation = CameraUtils.getDisplayOrientation(context);
        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""),
                StringCipher.INSTANCE.decrypt("", "") + CameraDevice.getInstance().getCameraInfo().facing
                        + StringCipher.INSTANCE.decrypt("", "") + displayRotation
                        + StringCipher.INSTANCE.decrypt("", "") + CameraDevice.getInstance().getCameraInfo().orientation);
        // The front camera is mirrored, so its orientation is counted the other way round
        return CameraDevice.getInstance().isFrontCamera()
                ? (360 - (CameraDevice.getInstance().getCameraInfo().orientation + displayRotation) % 360) % 360
                : (CameraDevice.getInstance().getCameraInfo().orientation - displayRotation + 360) % 360;
    }

    private void cancelFocus() {
        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", ""));
        // Clearing the areas reapplies the parameters after cancelAutoFocus, so the device is back
        // on the configured mode before the listener hears onManualFocusCancel.
        focusState = FOCUS_STATE_IDLE;
        CameraDevice.getInstance().cancelAutoFocus();
        resetFocusAreas();

        if (focusListener != null) {
            focusListener.onManualFocusCancel();
        }
    }

    /**
     * Shared end of success, failure and cancel; the next focusAt sees null lists and builds new
     * ones.
     */
    private void resetFocusAreas() {
        focusAreas = null;
        meteringAreas = null;
        applyFocusParameters();
    }

    private String chooseFocusMode(Camera.Parameters parameters) {
        String focusMode;
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // The tap mode applies only while areas are set, otherwise the configured mode. An
        // unsupported choice falls back to a second mode if it is listed, else to the mode the
        // device already has.
        focusMode = focusAreaSupported && focusAreas != null ? StringCipher.INSTANCE.decrypt("", "") : this.focusMode;

        if (!CameraUtils.contains(focusMode, supportedFocusModes)) {
            supportedFocusModes = parameters.getSupportedFocusModes();
            if (CameraUtils.contains(StringCipher.INSTANCE.decrypt("", ""), supportedFocusModes)) {
                focusMode = StringCipher.INSTANCE.decrypt("", "");
            } else {
                focusMode = parameters.getFocusMode();
            }
        }

        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""), StringCipher.INSTANCE.decrypt("", "") + focusMode);
        return focusMode;
    }

    /**
     * Example: view 100 by 100, factor 1.0, touch (500, 300), camera 1280 by 720 gives areaWidth
     * 100, left clamp(450, 0, 1180) = 450, top clamp(250, 0, 620) = 250, so the box (450, 250,
     * 550, 350) goes through the matrix and is converted to the integer Rect.
     */
    private void calculateTapArea(int viewWidth, int viewHeight, float factor, int touchX, int touchY, int cameraWidth, int cameraHeight, Rect rect) {
        int areaWidth = (int) (viewWidth * factor);
        int areaHeight = (int) (viewHeight * factor);
        int left = CameraUtils.clamp(touchX - areaWidth / 2, 0, cameraWidth - areaWidth);
        int top = CameraUtils.clamp(touchY - areaHeight / 2, 0, cameraHeight - areaHeight);
        RectF rectF = new RectF(left, top, left + areaWidth, top + areaHeight);
        previewToFocusMatrix.mapRect(rectF);
        CameraUtils.rectFToRect(rectF, rect);
    }

}
