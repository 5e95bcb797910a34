/*
 * Prints decoded text to standard output. One method throws a RuntimeException with a decoded
 * message and catches it itself before printing; the rest are plain prints, one after an empty
 * loop. The class keeps no state, so calls can happen in any order.
 */
package com.briretra;

import app.util.StringDecoder;

public class StatusLogger {

    /**
     * The RuntimeException is caught locally, so callers never see it; an unchecked failure while
     * decoding its message lands in the same catch.
     */
    public void reportStatusFault() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            // The printed text comes from its own decode call, not from the fault.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * The single empty loop pass leaves the output at one line per call.
     */
    public void printRepeatedOnceAgain() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusOne() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusTwelve() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusThirteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusFourteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusFifteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStatusSixteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * One println per call, like every other method in the class.
     */
    public void printStatusSeventeen() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
