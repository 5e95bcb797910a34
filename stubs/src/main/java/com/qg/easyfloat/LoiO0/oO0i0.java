// Stand-in for the floating-window library's show pattern (name as the SDK calls it).
// The only pattern used: the float lives in the current activity's window.
package com.qg.easyfloat.LoiO0;

public enum oO0i0 {
    /** Shown in the current activity only. */
    Li0O0
}
