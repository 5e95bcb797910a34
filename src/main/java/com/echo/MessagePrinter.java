/*
 * Defines instance methods that each write one decoded line to standard output. Some print
 * directly, some after a counting loop, and some after throwing and immediately catching an
 * exception, either checked or unchecked. With no fields there is no shared state, and the methods
 * can be called in any order.
 */
package com.echo;

import app.util.StringDecoder;

public class MessagePrinter {
    public void printAfterLoop2() {
        // Two passes, i = 0 and 1, run before the print.
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop1() {
        // A single pass runs, with i = 0.
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint() {
        try {
            // Control always moves to the handler below, because this throw is the only statement
            // in the try.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            // The handler prints from a fresh decode call; an exception raised here is outside the
            // try and propagates.
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop5() {
        // Five passes, i = 0 to 4, precede the print.
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint2() {
        try {
            // Because RuntimeException is unchecked, the method would compile without this catch,
            // but the catch is what keeps the exception from reaching the caller.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop1Again() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint2() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage5() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop5Again() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint3() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void throwUncheckedAndPrint3() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage6() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage7() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint() {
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

    public void throwCheckedAndPrint4() {
        try {
            // Catching Exception here also covers any unchecked exception raised by decode while
            // the message is built.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage3() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage4() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
