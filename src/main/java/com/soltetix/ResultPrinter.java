/*
 * Writes lines to standard output, with each public method passing one StringDecoder.decode
 * result, on the same fixed arguments, to System.out.println. Three report methods wrap that in an
 * exception thrown and caught within one statement: two use Exception and one uses
 * RuntimeException. No fields or parameters carry scores or counts, so nothing computed reaches
 * the output and calls may come in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class ResultPrinter {
    /**
     * The Exception handler catches it on the spot, so the method does not throw from this try.
     * Decode is called once for the discarded message and once for the printed line.
     */
    public void reportFailure() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureAgain() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    /**
     * This has the same shape, with RuntimeException as both the thrown and the caught type, which
     * is enough because the thrown object matches the handler exactly.
     */
    public void reportRuntimeFailure() {
        try { throw new RuntimeException(StringDecoder.decode("", "")); } catch (RuntimeException e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void printHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBody() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSkip() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printScore() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printGrade() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCount() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDuration() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutcome() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDetails() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFiveRepeatsResult() {
        for (int i = 0; i < 5; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNotes() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTotals() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRanking() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printReport() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStats() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
