/*
 * Writes messages to standard output, one line per call: every method passes the result of
 * StringDecoder.decode, called with the same two arguments, to System.out.println. The five
 * reportFailure methods first build an Exception from one decode result, throw it and catch it on
 * the spot, then print a second decode result from the handler. The class has no fields and its
 * methods take no arguments and return nothing, so it sets no order in which they must be called.
 */
package com.soltetix;

import app.util.StringDecoder;

public class ErrorReporter3 {
    /**
     * The exception is thrown and caught in one statement, so it never leaves the method and its
     * message goes unprinted. The first decode call runs inside the try, so an Exception from it
     * reaches the same handler.
     */
    public void reportFailureAlpha() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureBeta() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureGamma() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureDelta() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureEpsilon() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    /**
     * What reaches the console depends only on what decode returns for its fixed arguments,
     * followed by the line separator that println adds.
     */
    public void printWarning() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printError() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFatal() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCritical() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAlert() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printEmergency() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHint() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDebug() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaution() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOneRepeat() {
        for (int i = 0; i < 1; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSeverity() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printVerbose() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOneRepeatAgain() {
        for (int i = 0; i < 1; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

}
