/*
 * Writes lines of text to standard output, each line being whatever StringDecoder.decode returns
 * at that call. The report methods build an exception with a decoded message, throw it inside
 * their own try block and catch it at once, so the exception never reaches the caller and only the
 * println in the catch block is seen. The class has no fields, so its methods share no state and
 * can be called in any order on any instance.
 */
package com.briretra;

import app.util.StringDecoder;

public class ConsoleReporter {

    /**
     * Throws a checked Exception and catches it in the same method. Because the method has no
     * throws clause, the catch must stay broad enough to cover Exception, or the method stops
     * compiling.
     */
    public void reportConsoleFaultOne() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            // The caught fault is not read; the printed text comes from a second decode call, not
            // from the exception's message.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportConsoleFaultTwo() {
        try {
            // If StringDecoder.decode throws an unchecked exception while this message is built,
            // the same catch clause takes it and the println below still runs.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportConsoleFaultThree() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            // A failure in this decode call happens outside the try block, so it would propagate
            // to the caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportConsoleFaultFour() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printConsoleOne() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The loop runs twice with an empty body, so each call prints one line, not two.
     */
    public void printRepeatedTwiceAgain() {
        for (int index = 0; index < 2; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedThrice() {
        for (int index = 0; index < 3; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * With a bound of 1 and an empty body, the loop has no effect; only the println that follows
     * does anything.
     */
    public void printRepeatedOnceLast() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printConsoleTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedOnceMost() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * One println per call; the decoded text is printed followed by the platform line separator.
     */
    public void printConsoleEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
