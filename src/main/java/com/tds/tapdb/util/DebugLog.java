/*
 * Static helpers that write to Android's Log under one decoded tag, all silent until
 * setEnabled(true) sets the shared flag; the exception helpers route through the warning, debug
 * and error methods, which check the flag again.
 */
package com.tds.tapdb.util;

import android.util.Log;

import strings.StringDecoder;

/**
 * 调试日志工具类
 */
public final class DebugLog {
    private static final String tag = StringDecoder.decode("", "");
    /**
     * Starts false, so nothing is logged, not even stack traces, unless setEnabled(true) has been
     * called.
     */
    private static boolean enabled = false;

    public static void logError(String message) {
        if (!enabled) return;
        // Error lines also append the current process id from android.os.Process.myPid().
        Log.e(tag, StringDecoder.decode("", "") + message + StringDecoder.decode("", "") + android.os.Process.myPid());
    }

    public static void logWarning(String message) {
        if (!enabled) return;
        Log.w(tag, StringDecoder.decode("", "") + message);
    }

    public static void logDebug(String message) {
        if (!enabled) return;
        Log.d(tag, StringDecoder.decode("", "") + message);
    }

    public static void logThrowable(Throwable throwable) {
        if (!enabled || throwable == null) return;
        throwable.printStackTrace();
        logError(throwable.getMessage());
    }

    public static void logException(Exception e) {
        if (!enabled || e == null) return;
        // Passes warning as false, so a plain exception message is logged at debug level.
        logException(e, false);
    }

    public static void logException(Exception e, boolean warning) {
        if (!enabled || e == null) return;
        if (warning) {
            logWarning(e.getMessage());
        } else {
            logDebug(e.getMessage());
        }
    }

    public static void setEnabled(boolean v) {
        enabled = v;
    }
}
