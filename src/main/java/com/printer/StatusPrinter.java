/*
 * Emits status lines to System.out, each one the result of a StringDecoder.decode call. Eight
 * failure methods throw an exception and catch it locally, then print a decoded line: five use a
 * checked Exception and three use a RuntimeException. The rest print directly, and
 * statusAfterOnePass, statusAfterTwoPasses and statusAfterFivePasses run a counted loop first. The
 * class keeps no fields, so no call depends on another.
 */
package com.printer;

import app.util.StringDecoder;

public class StatusPrinter {

    public void statusCheckedFailureA() {
        try {
            // The catch block prints its own decoded text. The message given to the thrown
            // Exception on the line above is not printed.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusCheckedFailureB() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusCheckedFailureC() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusCheckedFailureD() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusCheckedFailureE() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusRuntimeFailureA() {
        try {
            // Catching RuntimeException rather than Exception is enough here, because only an
            // unchecked exception is thrown in the try. The method therefore returns normally.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusRuntimeFailureB() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusRuntimeFailureC() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void statusPlain() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusAfterFivePasses() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusFlag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusMark() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusTag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusAfterOnePass() {
        // A bound of 1 gives one pass, i = 0, before the single println.
        for (int i = 0; i < 1; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusText() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusCode() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void statusAfterTwoPasses() {
        // The loop makes two passes, i = 0 and 1, and then one line is printed. An exception from
        // decode here propagates, since nothing catches it.
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

}
