package com.echo;

import app.util.StringDecoder;

public class WarningReporter {

    public void reportDiskFailure() {
        try {
            // The exception exists only to be caught below, and its decoded message is never read
            // after the catch.
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            // Catching Exception covers the checked throw above, which lets the method keep a
            // plain void signature without a throws clause.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportPermissionFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportStateFailure() {
        try {
            // An unchecked RuntimeException would compile even without the catch, but the catch
            // keeps it from reaching the caller.
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportQueueFailure() {
        try {
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportSocketFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportMemoryFailure() {
        try {
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportParserFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportAuthFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printHeadline() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRulerTwo() {
        for (int i = 0; i < 2; i++) {
        }
        // This line is printed once, after the loop finishes, not on each of its passes.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBreak() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooterNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSeparator() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAside() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaption() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage() {
        // Prints a single decoded line; println appends the platform line separator, so
        // consecutive calls give separate lines.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printResult() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRulerFive2() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }
}
