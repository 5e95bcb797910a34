/*
 * Prints status-related lines to standard output, each taken from StringDecoder.decode called with
 * two literal arguments. With no fields, the methods keep no state between calls and need no call
 * order. Two log methods throw a checked Exception and catch it locally, so they never declare or
 * propagate one. The remaining methods each finish with a single println.
 */
package com.soltetix;

import app.util.StringDecoder;

public class StatusPrinter {
    public void logCheckedAlert() {
        // The catch of Exception is what allows a checked exception to be thrown here without a
        // throws clause. The handler ignores e and prints a separately decoded string.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedWarningEvent() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printHeadline() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedRule() {
        for (int i = 0; i < 4; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooterLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBodyText() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSubtitle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaption() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusDetail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printValueLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNotes() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusText() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSingleRule() {
        for (int i = 0; i < 1; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * This prints the decoded string followed by the line separator, like the other methods,
     * rather than calling println with no argument.
     */
    public void printEmptyLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSingleBanner() {
        for (int i = 0; i < 1; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusBlock() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Separator and rule output are ordinary printed lines. Nothing here tracks which lines came
     * before them.
     */
    public void printSeparator() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedTag() {
        for (int i = 0; i < 4; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }
}
