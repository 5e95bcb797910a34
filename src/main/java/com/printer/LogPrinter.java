/*
 * Writes one console line per call with System.out.println, taking the text from
 * StringDecoder.decode. Three log methods throw and catch their own exception before printing. The
 * others print directly, and the AfterPasses methods run a fixed-count loop first. No fields are
 * kept, so nothing is shared between calls.
 */
package com.printer;

import app.util.StringDecoder;

public class LogPrinter {

    public void logRuntimeFailure() {
        try {
            // The throw and catch sit in one method, so the caller sees no exception, only the
            // line printed by the catch block.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedFailureA() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedFailureB() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logEntry() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterFivePasses() {
        // The loop count is five, but the println sits after the loop, so the output is a single
        // line whatever the count.
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logEvent() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logRecord() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterThreePasses() {
        for (int i = 0; i < 3; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logSession() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterFourPasses() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterTwoPasses() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterFourPassesB() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterFivePassesB() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logDetail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterTwoPassesB() {
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logItem() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logGroup() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Like the other direct print methods, this one neither loops nor catches, so an exception
     * from decode reaches the caller.
     */
    public void logBlock() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
