/*
 * Prints lines to standard output without taking or storing any count, time or fraction: each
 * method only prints what StringDecoder.decode returns for its fixed arguments. reportFailure
 * throws an Exception and catches it immediately, printing from the handler, while the other
 * methods print directly. With no fields, calls carry nothing from one to the next.
 */
package com.soltetix;

import app.util.StringDecoder;

public class ProgressPrinter {
    /**
     * The Exception built here is caught by the very next clause, so its message is discarded and
     * the printed text comes from a second decode call made in the handler.
     */
    public void reportFailure() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    /**
     * The method has no parameter, so whatever it prints cannot reflect a caller's progress value.
     */
    public void printPercent() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTwoRepeats() {
        for (int i = 0; i < 2; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHalfway() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRemaining() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printElapsed() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRate() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printEta() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTotal() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCompleted() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOneRepeat() {
        for (int i = 0; i < 1; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printProgressBar() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSpinner() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTwoTicks() {
        for (int i = 0; i < 2; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMilestone() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPhase() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBatchCount() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOneCycle() {
        for (int i = 0; i < 1; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeartbeat() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
