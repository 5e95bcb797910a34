/*
 * Static helpers that read display, app, device and OpenGL facts from Android system services and
 * Build fields, plus small time, angle and parity conversions. getDeviceInfoJson ties most of them
 * together: it collects the model string, system string, package name, version name and OpenGL
 * major version into one JSON text. getDeviceModel and getSystemInfo pass their text through
 * filterPrintable, so only printable ASCII characters reach the result. No fields are kept, so
 * calls can come in any order.
 */
package com.qiniu.droid.shortvideo.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringDecoder;

public class DeviceUtils {
    /**
     * A square screen, where x equals y, counts as portrait.
     */
    public static boolean isLandscape(Context context) {
        Point point = getScreenSize(context);
        return point.x > point.y;
    }

    public static int getOpenGlVersion(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode("", ""));
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        int version = configurationInfo.reqGlEsVersion;
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x00030001 yields 3; zero means no value was reported and is treated as version
        // 1.
        return version != 0 ? getHighWord(version) : 1;
    }

    public static int getDisplayRotation(Context context) {
        return ((WindowManager) context.getSystemService(StringDecoder.decode("", "")))
                .getDefaultDisplay().getRotation();
    }

    /**
     * Maps the Surface rotation constants to clockwise degrees; any other value falls back to 0.
     */
    public static int getDisplayRotationDegrees(Context context) {
        int rotation = getDisplayRotation(context);
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int normalizeAngle(int degrees) {
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90, which the branch turns
        // into 270; -450 also becomes 270, and 720 becomes 0.
        int newAngle = degrees % 360;
        if (newAngle < 0) {
            newAngle = 360 - Math.abs(newAngle);
        }
        return newAngle;
    }

    public static boolean isOrthogonalRotation(int degrees) {
        // Only the absolute value is checked, with no normalization, so -90 passes but 450 does
        // not.
        int angle = Math.abs(degrees);
        return angle == 0 || angle == 90 || angle == 180 || angle == 270;
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        int labelRes = info.labelRes;
        // A labelRes of 0 means the label has no string resource, so the literal label stored in
        // ApplicationInfo is used instead.
        return labelRes == 0 ? info.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    public static String getAppPackageName(Context context) {
        try {
            // The lookup is for this app's own package; if the package manager cannot find it, the
            // result is an empty string.
            PackageInfo packageInfo = context.
                    getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The manufacturer is preferred; the brand is tried only when sanitizeDeviceName rejects the
     * manufacturer by returning null.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL.trim();
        String manufacturer = Build.MANUFACTURER.trim();
        String brand = Build.BRAND.trim();
        manufacturer = sanitizeDeviceName(manufacturer, model);
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = sanitizeDeviceName(brand, model);
        }
        // A null prefix becomes "", leaving the model alone; spaces are replaced only after
        // non-printable characters are dropped.
        return filterPrintable(
                (manufacturer == null ? "" : manufacturer) + model).replace(" ", StringDecoder.decode("", ""));
    }

    public static String getSystemInfo() {
        // The parts are joined, trimmed and then filtered, so characters outside printable ASCII
        // never appear in the result.
        return filterPrintable((StringDecoder.decode("", "") + Build.VERSION.RELEASE +
                StringDecoder.decode("", "") + Build.VERSION.SDK_INT + StringDecoder.decode("", "") +
                Build.HARDWARE).trim());
    }

    public static boolean hasSystemFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // True only when the package manager reports the one feature whose name is decoded here.
        if (packageManager.hasSystemFeature(StringDecoder.decode("", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Each put has its own catch, and the first JSONException returns the exception text instead
     * of JSON, so callers cannot assume the result parses.
     */
    public static String getDeviceInfoJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode("", ""), getDeviceModel());
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        try {
            jsonObject.put(StringDecoder.decode("", ""), getSystemInfo());
            jsonObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        try {
            jsonObject.put(StringDecoder.decode("", ""), getAppPackageName(context));
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        try {
            jsonObject.put(StringDecoder.decode("", ""), getAppVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        try {
            // The OpenGL major version is stored as a number, not a string.
            jsonObject.put(StringDecoder.decode("", ""), getOpenGlVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        return jsonObject.toString();
    }

    /**
     * Display.getSize needs API 13; the point is filled with the display width in x and its height
     * in y, in pixels.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("", ""));
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static long nanosToMillis(long duration) {
        // Integer division truncates, so 1,999,999 ns gives 1 ms.
        return duration / 1000000L;
    }

    public static long millisToMinutes(long duration) {
        // Truncates twice; 119,999 ms gives 1 minute.
        return duration / 1000L / 60L;
    }

    public static boolean isEvenNumber(double value) {
        // True for even values above 1, for values below 1 whose reciprocal is even (0.5 gives 2,
        // 0.25 gives 4), and for exactly 1; 3 and 0.3 give false, and 0 gives false because
        // Infinity % 2 is NaN.
        return (value > 1 && value % 2 == 0) || (value < 1 && 1 / value % 2 == 0) || value == 1;
    }

    public static long millisToNanos(long duration) {
        // Durations above about 9.2e12 ms exceed the long range once multiplied.
        return duration * 1000000;
    }

    public static Bitmap captureView(View view) {
        // The bitmap matches the view's current size, so the view must already be laid out with a
        // non-zero width and height, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds before drawing it into the canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    public static String filterPrintable(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, textLen = text.length(); i < textLen; i++) {
            char ch = text.charAt(i);
            // Keeps only 0x20 to 0x7E, dropping control characters and every non-ASCII character,
            // such as accented letters.
            if (ch > 0x1F && ch < 0x7F) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Returns null to reject a name: when its lowercase form starts with any of the decoded
     * prefixes, or appears inside the lowercase model, which avoids repeating the maker in the
     * model string. An empty name is always rejected, because "" is contained in any model.
     */
    private static String sanitizeDeviceName(String manufacturer, String model) {
        String filtered = null;
        String lower = manufacturer.toLowerCase(Locale.getDefault());
        if (lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || lower.startsWith(StringDecoder.decode("", ""))
                || model.toLowerCase(Locale.getDefault()).contains(lower)) {
            return filtered;
        }
        return manufacturer;
    }

    private static int getHighWord(int intValue) {
        // Masks and then shifts, so 0x00020000 gives 2.
        return (intValue & 0xFFFF0000) >> 16;
    }
}
