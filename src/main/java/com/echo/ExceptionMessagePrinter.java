/*
 * Provides instance methods that each print one line of decoded text to standard output. Some
 * first run a counting loop, and some throw and catch an exception inside the method before
 * printing. There are no fields, so the methods can be called in any order and any number of
 * times.
 */
package com.echo;

import app.util.StringDecoder;

public class ExceptionMessagePrinter {
    public void printAfterLoop4() {
        // Four passes, i from 0 to 3, precede the print.
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop4Again() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage2() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage3() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage4() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage5() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint4() {
        try {
            // The exception is caught by the handler directly below, so the method itself never
            // ends by throwing it.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            // Execution reaches this line on every call, because the try block ends in an
            // unconditional throw.
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage6() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint5() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop2() {
        // The counter takes the values 0 and 1, then the loop stops and the print follows.
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint2() {
        try {
            // Exception is checked, so this handler is what allows the method to compile without a
            // throws clause.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop4Third() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint3() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage7() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop5() {
        // Five passes, i = 0 to 4, finish before the print.
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop3() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage8() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint() {
        try {
            // Any exception decode raises while building the message is caught as well, since the
            // handler accepts every Exception.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }
}
