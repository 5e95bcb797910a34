/*
 * Prints single lines to standard output, each taken from StringDecoder.decode. Some methods throw
 * an exception and catch it in the same method before printing. Others run a counting loop whose
 * body is empty and then print, and the rest just print. The methods share no state, so they can
 * be called in any order and any number of times, and none lets an exception reach its caller.
 */
package com.soltazo;

import app.util.StringDecoder;

public class ConsolePrinter {
    public void printCaughtExceptionFirst() {
        // The exception is built from its own decode call and caught by the catch below, so
        // control always goes straight from the throw to the print. Its message is never read.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printCaughtExceptionSecond() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printCaughtExceptionThird() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printCaughtExceptionFourth() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printCaughtExceptionFifth() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printGreeting() {
        // println writes the decoded text followed by the platform line separator, and nothing is
        // returned or kept.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBanner() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSeparator() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWarningLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printInfoLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDetailLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSummaryLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoopedTwice() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoopedThrice() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFinalLine() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
