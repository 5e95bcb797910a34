/*
 * Emits decoded text on standard output through stateless methods. Three methods throw an
 * exception with a decoded message and catch it in the same try block, printing from the catch.
 * Most of the others are a single println, and two run an empty loop before printing. No fields
 * exist, so nothing carries over between calls.
 */
package com.briretra;

import app.util.StringDecoder;

public class ExceptionLogger {

    /**
     * The checked Exception thrown here is caught by the matching clause, which is required
     * because the method declares no throws clause.
     */
    public void reportCheckedError() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeError() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * Throws and catches a checked Exception, following the same path as reportCheckedError; an
     * unchecked exception from the first decode call would also be caught here.
     */
    public void reportUncheckedFailure() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            // If decode throws inside this catch block, that exception is not covered by the try
            // and reaches the caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDetails() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBanner() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWarning() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printProgress() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSeparator() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTimestamp() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The loop turns twice without doing anything; the line is printed once per call.
     */
    public void printRepeatedTwice() {
        for (int index = 0; index < 2; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDivider() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooterNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Five empty iterations, then one println, so five calls are needed for five lines.
     */
    public void printRepeatedFive() {
        for (int index = 0; index < 5; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Like the methods above, it prints exactly one decoded line per call.
     */
    public void printClosing() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
