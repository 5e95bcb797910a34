/*
 * Static helpers for camera tap handling and display orientation: list membership, display
 * rotation and its value in degrees, rounding a float rectangle, clamping, and a matrix that maps
 * -1000..1000 coordinates onto a view of the given size.
 */
package com.qiniu.droid.shortvideo.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Surface;
import android.view.WindowManager;

import app.util.StringDecoder;

import java.util.List;

public class CameraUtils {

    /**
     * A null list counts as not containing item.
     */
    public static boolean contains(String item, List<String> list) {
        if (list == null) {
            return false;
        }
        return list.indexOf(item) >= 0;
    }

    static public int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("", ""));
        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * Rounds each edge to the nearest int, so 10.5 becomes 11 and -10.5 becomes -10.
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * With width 1000, no mirror and orientation 0, x = -1000 maps to -1000 * 0.5 + 500 = 0, and
     * 1000 maps to 1000. Mirror flips x before the rotation.
     */
    public static void setTapMatrix(Matrix matrix, boolean mirror, int orientation, int width, int height) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(orientation);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
    }

    static public int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Maps the Surface rotation constant to degrees; any value not listed falls back to 0.
     */
    public static int getDisplayOrientation(Context context) {
        int rotation = getDisplayRotation(context);
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }
}
