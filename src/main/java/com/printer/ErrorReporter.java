/*
 * Prints fixed console lines to System.out, each produced by a StringDecoder.decode call. The
 * report methods build an exception, throw it and catch it within the same method, then print a
 * separate decoded line. The show methods print straight away, some after a counted loop. The
 * class holds no fields, so calls are independent and may come in any order.
 */
package com.printer;

import app.util.StringDecoder;

public class ErrorReporter {

    public void reportRuntimeError() {
        try {
            // The exception is caught two lines down, so it never reaches the caller. The catch
            // block does not read its message; it decodes and prints its own text instead.
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportCheckedError() {
        // A checked Exception thrown here needs no throws clause on the method, because the
        // matching catch handles it locally. A RuntimeException raised by decode while it builds
        // the message would also land in that catch.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportCheckedIssue() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportStateError() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            // This decode call sits in the catch, outside the try, so any exception it raises
            // propagates to the caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportArgumentError() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportParseError() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void showNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showWarning() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showHint() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showDetail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showNoticeAfterTwoPasses() {
        // The print runs once, after the loop's two passes finish, not once per pass.
        for (int i = 0; i < 2; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showNoticeAfterFourPasses() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showBanner() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showLegend() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showTrailer() {
        for (int i = 0; i < 4; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

}
