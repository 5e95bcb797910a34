/*
 * Reports error-style messages and prints status lines to standard output, and every string comes
 * from StringDecoder.decode called with two literal arguments. No fields are kept, so the methods
 * share no state and need no particular call order. Each log method throws an exception and
 * catches it within the same body, so it returns normally. Each print method finishes with one
 * println of a decoded string.
 */
package com.soltetix;

import app.util.StringDecoder;

public class ErrorLogger {
    public void logCheckedIssue() {
        // Because the catch covers Exception, this method can throw a checked exception without
        // declaring it. Removing the catch would force a throws clause onto this signature and
        // onto every caller.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logRuntimeFailure() {
        // A RuntimeException needs no throws clause, but the catch still keeps it from reaching
        // the caller. The handler prints a separately decoded line and does not use e.
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedProblem() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedEvent() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedFault() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logRuntimeFault() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printStatusLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedBanner() {
        for (int i = 0; i < 5; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDivider() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDetails() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWarning() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedNote() {
        for (int i = 0; i < 4; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHint() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPairedLines() {
        for (int i = 0; i < 2; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * No clock is read and no count is kept here or in printCounter. Each call prints whatever
     * decode returns for its literal arguments.
     */
    public void printTimestamp() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCounter() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
