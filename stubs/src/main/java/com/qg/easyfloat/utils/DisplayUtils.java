// Stand-in for the floating-window library's display helper (names as the SDK calls them).
package com.qg.easyfloat.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Screen height in pixels; the system's when no activity is given. */
    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    /** Screen width in pixels; the system's when no activity is given. */
    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity == null ? Resources.getSystem().getDisplayMetrics()
                : activity.getResources().getDisplayMetrics();
    }
}
