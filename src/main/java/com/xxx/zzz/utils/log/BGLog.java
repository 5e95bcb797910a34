/*
 * Wraps android.util.Log behind one static debugMode switch, and every method except the two
 * accessors does nothing unless setDebugMod(true) ran earlier. When the switch is on, each e, d,
 * i, v and w method forwards to the Log call of the same level, with the caller's tag plus decoded
 * text as the tag. The flag is static, so one setting applies to every caller in the process.
 */
package com.xxx.zzz.utils.log;

import android.util.Log;

import app.util.StringDecoder;

public class BGLog {

    /**
     * Starts false, so nothing is logged until setDebugMod turns it on.
     */
    private static boolean debugMode = false;

    public static void LogException(Throwable e) {
        if (debugMode) {
            e.getLocalizedMessage();
        }
    }

    public static void e(String module, String msg) {
        if (debugMode) {
            // The tag passed to Log is module with the decoded text appended, and msg is forwarded
            // unchanged.
            Log.e(module + StringDecoder.decode("", ""), msg);
        }
    }

    public static void e(String module, String msg, Throwable tr) {
        if (debugMode) {
            Log.e(module + StringDecoder.decode("", ""), msg, tr);
        }
    }

    public static void d(String module, String msg) {
        if (debugMode) {
            Log.d(module + StringDecoder.decode("", ""), msg);
        }
    }

    public static void d(String module, String msg, Throwable tr) {
        if (debugMode) {
            Log.d(module + StringDecoder.decode("", ""), msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag + StringDecoder.decode("", ""), msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (debugMode) {
            android.util.Log.i(tag + StringDecoder.decode("", ""), msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag + StringDecoder.decode("", ""), msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (debugMode) {
            Log.v(tag + StringDecoder.decode("", ""), msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (debugMode) {
            Log.w(tag + StringDecoder.decode("", ""), msg);
        }
    }


    public static void w(String tag, String msg, Throwable tr) {
        if (debugMode) {
            Log.w(tag + StringDecoder.decode("", ""), msg, tr);
        }
    }

    /**
     * Takes a boxed Boolean, so passing null fails with a NullPointerException when it is unboxed
     * into the primitive field.
     */
    public static void setDebugMod(Boolean b) {
        debugMode = b;
    }

    public static boolean getDebugMod() {
        return debugMode;
    }
}
