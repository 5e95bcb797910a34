/*
 * Prints console lines, each text obtained from StringDecoder.decode and written with
 * System.out.println. Four report methods raise and catch an exception inside themselves before
 * printing, so callers never receive it. The show methods print directly or after a fixed-count
 * loop. There is no instance state, so methods can be called in any order or repeatedly.
 */
package com.printer;

import app.util.StringDecoder;

public class ProgressReporter {

    public void reportCheckedStall() {
        try {
            // The catch on Exception also covers a RuntimeException raised by decode while
            // building this message, so either path ends in the same printed line.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportCheckedFailure() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeStall() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimePause() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void showStepStart() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepEnd() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepProgress() {
        // Four passes complete before the single println, so changing the bound changes no output.
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepTally() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepCount() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepRate() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepLabel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepRange() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepMarker() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepGap() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepOrder() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * With a bound of 2 the loop runs for i = 0 and 1, then the line prints once.
     */
    public void showStepPairs() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepGroup() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepTotal() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showStepFinal() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
