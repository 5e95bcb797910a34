/*
 * Prints decoded text to standard output from methods that keep no state. All four report methods
 * throw a checked Exception with a decoded message and catch it within the same method, so the
 * only visible effect is the line printed in the catch block. The remaining methods print one
 * line, two of them after an empty loop.
 */
package com.briretra;

import app.util.StringDecoder;

public class MessageLogger {

    /**
     * The catch is required because a checked Exception is thrown and the method has no throws
     * clause.
     */
    public void reportFailureOne() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            // The fault variable is unused, so its message never appears in the output.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportFailureTwo() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * Same throw-and-catch shape as reportFailureOne; any unchecked exception from the first
     * decode call is also caught.
     */
    public void reportFailureThree() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportFailureFour() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * The loop body is empty, so five iterations still yield one printed line.
     */
    public void printRepeatedFive() {
        for (int index = 0; index < 5; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCredit() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLabel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaption() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTip() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAlert() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMark() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printGap() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printEntry() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBlock() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Behaves exactly like printRepeatedFive: five empty passes, one println.
     */
    public void printRepeatedFiveAgain() {
        for (int index = 0; index < 5; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * One decoded line per call to System.out.
     */
    public void printEnd() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
