/*
 * Writes fixed diagnostic lines to standard output, and the text of each line comes from
 * StringDecoder.decode called with two literal arguments. The class has no fields, so instances
 * share no state and the methods can be called in any order. The two log methods raise an
 * exception and handle it inside the same body, so no method here throws to its caller.
 */
package com.soltetix;

import app.util.StringDecoder;

public class DiagnosticPrinter {
    public void logRuntimeDiagnostic() {
        // The exception is thrown and caught in this same method, so callers never see it. The
        // caught object is not read, and the printed text comes from its own decode call rather
        // than from the exception's message.
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logRuntimeProbe() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * println adds the line separator after the decoded text, so each call ends its output with a
     * new line.
     */
    public void printDiagLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagTitle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedDiag() {
        for (int i = 0; i < 5; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagDetail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagCode() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagScope() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagLevel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTripleDiag() {
        for (int i = 0; i < 3; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagOrigin() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedDiagBlock() {
        for (int i = 0; i < 5; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagSource() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagTime() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagMark() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDiagTag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The output goes to whatever stream System.out holds when the method is called, so output
     * redirected with System.setOut ends up there as well.
     */
    public void printDiagResult() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
