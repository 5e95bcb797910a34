/*
 * Groups parameterless instance methods that each write one line to standard output, with the text
 * supplied by StringDecoder.decode. Some print at once, some first run a counting loop, and some
 * build an exception from a decoded message, throw it, and catch it in the same method before
 * printing. The class has no fields, so its methods share no state and can be called in any order
 * and any number of times.
 */
package com.echo;

import app.util.StringDecoder;

/**
 * An instance holds nothing, so one object can serve every call and a fresh one behaves
 * identically.
 */
public class CatchingMessagePrinter {
    public void printAfterLoop3() {
        // The counter takes 0, 1 and 2 with an empty body, then the print runs once.
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint() {
        // The throw is unconditional, so control always leaves the try at once and enters the
        // catch below.
        try {
            // The message is decoded before the throw happens; if decode itself raises a
            // RuntimeException, the same catch handles it.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            // This print sits outside the try, so an exception from this decode call or from
            // println reaches the caller.
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint2() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop5() {
        // Five passes, i from 0 to 4, precede the single print.
        for (int i = 0; i < 5; i++) {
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

    public void printMessage2() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop4() {
        // Four passes, i from 0 to 3, precede the print.
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop1Again() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint4() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop1Third() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage3() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint() {
        try {
            // Exception is checked, so catching it here is what lets this method compile without a
            // throws clause; the catch also covers anything decode raises while building the
            // message.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage4() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage5() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage6() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop1() {
        // The condition holds only for i = 0, so the body runs once.
        for (int i = 0; i < 1; i++) {
        }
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

    public void throwUncheckedAndPrint6() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }
}
