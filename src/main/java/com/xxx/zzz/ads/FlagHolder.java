/*
 * Holds one process-wide mode as a three-state int, which is 0 until setMode is first called and
 * then 1 for true or -1 for false.
 */
package com.xxx.zzz.ads;

import org.jetbrains.annotations.NotNull;

public final class FlagHolder {
    @NotNull
    public static final FlagHolder INSTANCE = new FlagHolder();
    private static int mode;

    private FlagHolder() {
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(boolean flag) {
        if (flag) {
            mode = 1;
        } else {
            mode = -1;
        }
    }
}
