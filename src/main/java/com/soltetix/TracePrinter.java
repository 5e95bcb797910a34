/*
 * Prints trace lines to standard output, each produced by StringDecoder.decode from two literal
 * arguments. The class keeps no fields, so calls are independent and can happen in any order. One
 * log method throws a RuntimeException and another throws a checked Exception; each catches its
 * own exception in the same body and prints a line instead. No method here returns a value or
 * throws to its caller.
 */
package com.soltetix;

import app.util.StringDecoder;

public class TracePrinter {
    public void logRuntimeTrace() {
        // Thrown and caught within the same method, this exception never reaches the caller. The
        // printed line comes from a separate decode call, not from e.
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedTraceFailure() {
        // A checked Exception must either be caught or be declared; catching it here keeps the
        // signature free of a throws clause.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printRepeatedTrace() {
        for (int i = 0; i < 2; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceTitle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceBody() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedTraceBlock() {
        for (int i = 0; i < 4; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceCode() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceScope() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceLevel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceOrigin() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceSource() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * No time source is consulted. The line is whatever decode returns for its literal arguments.
     */
    public void printTraceTime() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPairedTrace() {
        for (int i = 0; i < 2; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceMark() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLoopedTrace() {
        for (int i = 0; i < 2; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTraceTag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The output goes to the current System.out, so tests can capture it by swapping the stream
     * with System.setOut before the call.
     */
    public void printTraceResult() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
