// Stand-in for the floating-window library's show pattern (name as the SDK calls it).
// The only pattern used: the float lives in the current activity's window.
package com.qg.easyfloat.enums;

public enum ShowPattern {
    /** Shown in the current activity only. */
    CURRENT_ACTIVITY
}
