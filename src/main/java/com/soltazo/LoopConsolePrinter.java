/*
 * Prints decoded text to standard output, one line per call. Its first three methods each throw a
 * checked Exception into their own catch and then print. The remaining methods either print
 * directly or first run a counting loop whose body is empty, so the output is the same single
 * line. With no fields, nothing carries over between calls.
 */
package com.soltazo;

import app.util.StringDecoder;

public class LoopConsolePrinter {
    public void printCaughtExceptionFirst() {
        // Throwing and catching happen in one try statement, so the method never propagates the
        // exception. The printed line is decoded separately from the exception message.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printCaughtExceptionSecond() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printCaughtExceptionThird() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printLoopedOnce() {
        // i takes only the value 0 here, since the bound is 1.
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineOne() {
        // Each call decodes afresh and prints, and println adds the line separator after the text.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoopedOnceAlt() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoopedTwice() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoopedFourTimes() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLineTwelve() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
