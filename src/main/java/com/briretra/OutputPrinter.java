/*
 * Prints decoded text to standard output, with no exception handling in any method. Each method
 * ends in a single println, and some run an empty counted loop first, which leaves their output
 * unchanged. There are no fields, so calls share nothing.
 */
package com.briretra;

import app.util.StringDecoder;

public class OutputPrinter {

    public void printOutputOne() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Four empty passes do not repeat the output; one line is printed per call.
     */
    public void printRepeatedFour() {
        for (int index = 0; index < 4; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Three iterations with an empty body, then a single println.
     */
    public void printRepeatedThriceMore() {
        for (int index = 0; index < 3; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Two empty passes followed by one printed line.
     */
    public void printRepeatedTwiceMore() {
        for (int index = 0; index < 2; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The one-pass loop does nothing.
     */
    public void printRepeatedOnceFinalAgain() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Any exception thrown by StringDecoder.decode here propagates to the caller, since nothing is
     * caught.
     */
    public void printOutputFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputTwelve() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputThirteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputFourteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutputFifteen() {
        // One println per call.
        System.out.println(StringDecoder.decode("", ""));
    }
}
