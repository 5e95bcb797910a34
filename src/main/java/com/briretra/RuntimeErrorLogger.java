/*
 * Writes decoded text to standard output from stateless methods. One report method throws a
 * checked Exception and three throw a RuntimeException, and each catches its own exception in the
 * same method and prints from the catch block, so no exception from those throws reaches the
 * caller. The remaining methods print one line each, one of them after an empty single-pass loop.
 */
package com.briretra;

import app.util.StringDecoder;

public class RuntimeErrorLogger {

    /**
     * Catching a checked Exception here is mandatory because no throws clause is declared.
     */
    public void reportCheckedFault() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * The catch only covers RuntimeException, which is enough because nothing else is thrown in
     * the try block.
     */
    public void reportRuntimeFault() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            // The caught exception's message is not printed; this line is decoded independently.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeFaultTwo() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeFaultOnce() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            // A failure of this decode call occurs outside the try block and would reach the
            // caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printRowOne() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * With a bound of 1 and an empty body, the loop has no effect before the println.
     */
    public void printRepeatedOnce() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowTwelve() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRowThirteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Prints one decoded line per call to System.out.
     */
    public void printRowFourteen() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
