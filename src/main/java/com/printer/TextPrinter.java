/*
 * Prints text lines to System.out, each line taken from StringDecoder.decode. Two methods throw an
 * exception and catch it in place before printing, so nothing propagates from that throw. The
 * print methods either print at once or after a loop of one to five passes. No state is kept
 * between calls.
 */
package com.printer;

import app.util.StringDecoder;

public class TextPrinter {

    public void reportHeadingError() {
        try {
            // Because the catch sits in the same method, a checked Exception here needs no throws
            // declaration, and callers need no try block.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeText() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLinesAfterFour() {
        // The println is outside the loop, so four passes still yield one line.
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLinesAfterThree() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBlockAfterThree() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBlockAfterFive() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPlainText() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBlockAfterTwo() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSubtitle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printListAfterTwo() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printListAfterOne() {
        // A bound of 1 means exactly one pass, i = 0, before printing.
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBody() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaption() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printListAfterThree() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooterText() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printListAfterFive() {
        // Five passes, i = 0 to 4, finish before the one printed line.
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeading() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTrailerText() {
        // This is a direct print, so a failure inside decode is not caught and reaches the caller.
        System.out.println(StringDecoder.decode("", ""));
    }

}
