/*
 * Prints caution and warning lines to standard output, each taken from StringDecoder.decode called
 * with two literal arguments. The class has no fields, so its methods share no state and can be
 * called in any order. Three log methods throw a RuntimeException and four throw a checked
 * Exception; each catches its exception in the same body and prints a line. As a result, no method
 * here propagates an exception.
 */
package com.soltetix;

import app.util.StringDecoder;

public class WarningPrinter {
    public void logRuntimeCaution() {
        // The throw goes straight to the matching catch, so the method always returns normally.
        // The handler prints a new decoded line and leaves e unused.
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logRuntimeNotice() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logRuntimeAlarm() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedCaution() {
        // Catching Exception is required for this checked throw to compile without a throws
        // clause. Dropping the catch would change the method signature for every caller.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedNotice() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedAlarm() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedFlag() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * Each print method performs one println, which writes the decoded text and then the line
     * separator.
     */
    public void printCautionLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionTitle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionBody() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionTip() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionCode() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionScope() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionArea() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionLevel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionSource() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCautionTime() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The method keeps no record of earlier calls. Repeated calls print the line again, once per
     * call.
     */
    public void printCautionMark() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
