/*
 * Prints lines to standard output, with each method sending StringDecoder.decode's result for a
 * fixed pair of arguments to System.out.println. The class stores no current status, so printing
 * one state neither records it nor limits which method may follow, and printReady and printDone
 * can run in any order. reportFailureRetry throws an Exception and catches it at once, printing
 * from the handler.
 */
package com.soltetix;

import app.util.StringDecoder;

public class StatusPrinter4 {
    /**
     * Nothing is retried: the exception is thrown once and caught by the next clause, and the
     * handler prints a second decode result while the exception's message is dropped.
     */
    public void reportFailureRetry() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void printReady() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRunning() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStopped() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printThreeRepeats() {
        for (int i = 0; i < 3; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printIdle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printResumed() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFiveRepeats() {
        for (int i = 0; i < 5; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPaused() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStarting() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFiveSpinners() {
        for (int i = 0; i < 5; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFinishing() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSkipped() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWaiting() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printQueued() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCancelled() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRetrying() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDone() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The method has no input to classify, so it prints the same call's result as the others
     * rather than choosing among states.
     */
    public void printUnknown() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
