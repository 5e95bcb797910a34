/*
 * Writes decoded text messages to standard output, one line per call, for a set of named events.
 * The class has no fields, so its methods share no state and can be called in any order. The two
 * failure methods build an exception around decoded text and catch it in the same method, so a
 * caller sees only the printed line and never that exception.
 */
package com.briretra;

import app.util.StringDecoder;

public class EventLogger {
    public void logRuntimeFailure() {
        try {
            // The exception is thrown only to be caught just below. Its message is never printed;
            // the printed line comes from a separate decode call.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException runtimeException) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logFailure() {
        try {
            // Same pattern with a checked Exception. Because it is caught here, the method needs
            // no throws clause and callers need no handler.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception exception) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logStart() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logStop() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logPause() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logOnce() {
        for (int index = 0; index < 1; index++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logResume() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logEvent() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logState() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logMetric() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logThreeTimes() {
        // Only the single println after the loop produces output, so a call writes one decoded
        // line.
        for (int index = 0; index < 3; index++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAlert() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logWarning() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logDebug() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logFiveTimes() {
        for (int index = 0; index < 5; index++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logMark() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logFlush() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
