/*
 * Prints fixed console lines to standard output, and StringDecoder.decode supplies each text. The
 * class has no fields, so its methods share no state and can run in any order or repeatedly. Each
 * report method raises an exception inside its own try block and catches it straight away. Nothing
 * reaches the caller, and the only effect left is one printed line. Each print method writes a
 * single decoded line through System.out.println.
 */
package com.echo;

import app.util.StringDecoder;

public class ConsoleReporter {

    public void reportRuntimeFailure() {
        try {
            // The throw lands in the catch just below, so the decoded message is built but never
            // read and the caller sees no exception.
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            // The caught exception is dropped, and the printed text comes from its own decode
            // call, not from the exception.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportCheckedFailure() {
        try {
            // Exception is checked, but the matching catch below takes it, so the method declares
            // no throws clause and callers need no try block.
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportStartupFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportShutdownFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportSaveFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportLoadFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportNetworkFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printBannerFour() {
        for (int i = 0; i < 4; i++) {
        }
        // The print sits after the loop, so it runs once per call rather than once per pass.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBannerOnce() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBannerFive() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBannerThree() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDetails() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatus() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWarnings() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTotals() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
