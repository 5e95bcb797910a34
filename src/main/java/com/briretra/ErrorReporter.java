/*
 * Prints decoded text to standard output, one println per method call. The report methods first
 * construct and throw an exception whose message is also decoded, then catch it locally and print,
 * so callers see output but never an exception from the throw itself. No fields are declared, so
 * calls are independent of one another.
 */
package com.briretra;

import app.util.StringDecoder;

public class ErrorReporter {

    /**
     * RuntimeException is unchecked, so the compiler does not require this catch. Removing it
     * would let the exception propagate to the caller instead of printing.
     */
    public void reportErrorOne() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            // The exception's message is not used here; a separate decode call supplies the
            // printed line.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportErrorTwo() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * This variant throws a checked Exception; since no throws clause is declared, the catch
     * cannot be removed or narrowed to RuntimeException without a compile error.
     */
    public void reportErrorThree() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportErrorFour() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException fault) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printErrorOne() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The single-pass loop does nothing, so the method reduces to the println below.
     */
    public void printRepeatedOnceMore() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Output goes to System.out, not System.err, so these lines interleave with ordinary program
     * output.
     */
    public void printErrorTwelve() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorThirteen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * One empty loop pass, then one printed line per call.
     */
    public void printRepeatedOnceFinal() {
        for (int index = 0; index < 1; index++) {
            /* no-op */
        }
        System.out.println(StringDecoder.decode("", ""));
    }
}
