/*
 * Writes warning lines to System.out, each text produced by StringDecoder.decode. Six warn
 * methods, two checked and four unchecked, throw an exception and catch it at once, then print a
 * decoded line, so a caller sees only output. The other methods print directly or after a counted
 * loop. No fields are held, so calls are independent.
 */
package com.printer;

import app.util.StringDecoder;

public class WarningReporter {

    public void warnRuntimeFirst() {
        try {
            // The block below catches this RuntimeException. Its decoded message is never printed;
            // only the catch block's own decoded text is.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void warnCheckedFirst() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            // This decode call runs in the catch, outside the try, so an exception from it escapes
            // the method.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void warnCheckedSecond() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void warnRuntimeSecond() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void warnRuntimeThird() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void warnRuntimeFourth() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void warnAfterThreePasses() {
        // Three passes, i = 0 to 2, complete before the single println.
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnPlain() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAfterOnePass() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAfterFivePassesA() {
        // This makes five passes, the same as warnAfterFivePassesB below, and each of those
        // methods prints one line after its loop.
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAfterFivePassesB() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAdvice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAfterOnePassB() {
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnCaution() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAlert() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnHazard() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnSignal() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void warnAfterTwoPasses() {
        // A bound of 2 gives passes for i = 0 and 1, then one printed line.
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

}
