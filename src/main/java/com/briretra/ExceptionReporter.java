/*
 * Prints decoded diagnostic text to standard output, one line per method call, with no fields and
 * so no shared state or required call order. The two report methods create an exception carrying
 * decoded text and catch it immediately, printing a separately decoded line instead. The exception
 * object is discarded, so neither method propagates it or exposes its message.
 */
package com.briretra;

import app.util.StringDecoder;

public class ExceptionReporter {
    public void reportFailureA() {
        try {
            // A checked Exception is thrown and caught within the same try block, so control
            // always reaches the catch, and the method declares no throws clause.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception exception) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportFailureB() {
        try {
            // Same as reportFailureA; the exception's own message never reaches the output.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception exception) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printThreeLines() {
        for (int index = 0; index < 3; index++) {
        }
        // Output comes only from this println, so a call writes exactly one decoded line.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConnectionInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRetryInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTimeoutInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCauseInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStackInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRecoveryInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAbortInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDelayInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSyncInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoadInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFiveAlerts() {
        // As in printThreeLines, only the statement after the loop prints.
        for (int index = 0; index < 5; index++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWaitInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDeleteInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printUpdateInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLockInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printQueueInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
