/*
 * Prints leveled log lines through android.util.Log and drops any call whose level is below a
 * process-wide minimum. Named shared instances differ only by a prefix. Each printed line is the
 * prefix, then an optional per-call tag, then the message, all under the one static TAG. Because
 * logLevel is static, setLevel changes the threshold for every instance at once.
 */
package com.qiniu.droid.shortvideo.util;

import app.util.Strings;
import android.util.Log;

public class Logger {

    // Minimum level that is printed, as in android.util.Log:
    // 2 : verbose
    // 3 : debug
    // 4 : info
    // 5 : warn
    // 6 : error
    private static int logLevel = 4;

    /**
     * Shared by every instance and passed as the tag to each Log call; per-call tags are written
     * into the message text instead.
     */
    private static String TAG;

    /**
     * The empty prefix makes buildMessage add nothing for this logger; INSTANCE and DEFAULT below
     * refer to this same object.
     */
    public static final Logger ROOT = new Logger("");
    public static final Logger INSTANCE = ROOT;
    public static final Logger DEFAULT = ROOT;
    /**
     * Each named logger differs only in its prefix and shares the one level and TAG with all the
     * others.
     */
    public static final Logger VIDEO = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger AUDIO = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger EXTRACTOR = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger SOURCE = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger METADATA = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger DECODER = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger MUXER = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger ENCODER = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger CAPTURE = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger RENDER = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger SEGMENT = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger PREVIEW = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger FILTER = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger CODEC = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger SESSION = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger UPLOAD = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger CACHE = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger NETWORK = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger STORAGE = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger PROBE = new Logger(Strings.StringDecoder.decode("", ""));
    public static final Logger TIMELINE = new Logger(Strings.StringDecoder.decode("", ""));

    private final String prefix;

    /**
     * Private, so the static fields are the only instances that exist.
     */
    private Logger(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * There is no range check and any int works as a threshold. For example, setLevel(5) makes
     * info and debug return early while warn and error still print, and a value of 7 or more
     * silences every method here.
     */
    public static void setLevel(int level) {
        logLevel = level;
    }

    /**
     * Passing a null tag makes buildMessage skip the tag part.
     */
    public void info(final String message) {
        info(null, message);
    }

    public void info(final String tag, final String message) {
        // Prints only when the threshold is 4 or lower, so the default of 4 lets info through.
        if (logLevel > 4) {
            return;
        }
        Log.i(TAG, buildMessage(tag) + message);
    }

    public void verbose(final String message) {
        verbose(null, message);
    }

    public void warn(final String message) {
        warn(null, message);
    }

    public void debug(final String tag, final String message) {
        // Needs a threshold of 3 or lower, so debug output is hidden at the default level.
        if (logLevel > 3) {
            return;
        }
        Log.d(TAG, buildMessage(tag) + message);
    }

    public void error(final String tag, final String message) {
        // Returns early only for thresholds above 6, so error still prints at levels 5 and 6.
        if (logLevel > 6) {
            return;
        }
        Log.e(TAG, buildMessage(tag) + message);
    }

    public void verbose(final String tag, final String message) {
        // Needs a threshold of 2 or lower, the most restrictive check here.
        if (logLevel > 2) {
            return;
        }
        Log.v(TAG, buildMessage(tag) + message);
    }

    public void warn(final String tag, final String message) {
        // Prints for any threshold up to 5.
        if (logLevel > 5) {
            return;
        }
        Log.w(TAG, buildMessage(tag) + message);
    }

    public void error(final String message) {
        error(null, message);
    }

    /**
     * Builds the text placed before the message: the prefix plus a separator when the prefix is
     * non-empty, then the tag plus a separator when the tag is non-empty. For ROOT with a null tag
     * it returns an empty string, so the message prints unchanged.
     */
    private String buildMessage(final String tag) {
        String message = "";
        if (prefix != null && !"".equals(prefix)) {
            message = prefix + Strings.StringDecoder.decode("", "");
        }
        if (tag != null && !"".equals(tag)) {
            message += tag + Strings.StringDecoder.decode("", "");
        }
        return message;
    }
}
