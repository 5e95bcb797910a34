/*
 * Offers instance methods that each print one decoded line to standard output. Some do so after a
 * counting loop, and some after throwing and catching an exception inside the method. No fields
 * exist, so every call is self-contained and calls may come in any order.
 */
package com.echo;

import app.util.StringDecoder;

public class RuntimeMessagePrinter {
    public void printMessage() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop5() {
        // Five passes, i = 0 to 4, run before the print.
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop4() {
        // Four passes, i = 0 to 3.
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAfterLoop3() {
        // Three passes, i = 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint() {
        try {
            // The message is decoded before the throw; the catch below handles both this exception
            // and any RuntimeException decode raises.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            // This line runs on every call, because the try can only end by throwing.
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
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

    public void printAfterLoop4Again() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage5() {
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

    public void printAfterLoop3Again() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwCheckedAndPrint() {
        try {
            // A checked Exception would otherwise need a throws clause on the method; the handler
            // absorbs it, so callers see a normal return.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void throwCheckedAndPrint2() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printAfterLoop5Again() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage6() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessage7() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void throwUncheckedAndPrint3() {
        try {
            // The throw is unconditional, so every call takes the catch path.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
            return;
        }
    }

    public void printMessage8() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
