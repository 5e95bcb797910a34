// Stand-in for the floating-window library's display helper (names as the SDK calls them).
package com.qg.easyfloat.Oio0I.oO0i0;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class O0oii {
    private O0oii() {
    }

    /** Screen height in pixels; the system's when no activity is given. */
    public static int LOi0i(Activity activity) {
        return metrics(activity).heightPixels;
    }

    /** Screen width in pixels; the system's when no activity is given. */
    public static int LoiO0(Activity activity) {
        return metrics(activity).widthPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity == null ? Resources.getSystem().getDisplayMetrics()
                : activity.getResources().getDisplayMetrics();
    }
}
