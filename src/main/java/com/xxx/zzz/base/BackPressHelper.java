/*
 * Lets an activity ask its fragments before it handles back. It returns true at the first visible
 * fragment that implements BackPressBlocker and says it blocks. It returns false otherwise,
 * including when the manager holds no fragments.
 */
package com.xxx.zzz.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks the activity's visible fragments whether one of them takes the back press.
 */
public class BackPressHelper {

    /** True when a visible {@link BackPressBlocker} fragment blocks the back press. */
    public static boolean handleBackPress(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressBlocker && fragment.isVisible()
                    && ((BackPressBlocker) fragment).blocksBackPress()) {
                return true;
            }
        }
        return false;
    }
}
