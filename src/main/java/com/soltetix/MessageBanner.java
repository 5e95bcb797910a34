/*
 * Prints console lines through System.out.println, each built from a StringDecoder.decode call
 * with fixed arguments. Three methods route the print through an exception that is thrown and
 * caught inside the same statement, and the rest print directly. No fields are shared, so the
 * class ties no call to another and calls can be made in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class MessageBanner {
    /**
     * The handler catches the same RuntimeException type that is thrown, so control drops straight
     * to the print. The exception's own decoded message is never shown, only the handler's second
     * decode result.
     */
    public void reportRuntimeFailure() {
        try { throw new RuntimeException(StringDecoder.decode("", "")); } catch (RuntimeException e) { System.out.println(StringDecoder.decode("", "")); }
    }

    /**
     * Because the handler catches Exception, any Exception raised in the try ends here rather than
     * escaping, whether it is the constructed one or one from the first decode call.
     */
    public void reportFailureOnce() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureTwice() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void printGreeting() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFarewell() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printBanner() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFiveRepeats() {
        for (int i = 0; i < 5; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNotice() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printHeadline() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSpacer() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaption() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDivider() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTwoRepeats() {
        for (int i = 0; i < 2; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printThreeRepeats() {
        for (int i = 0; i < 3; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTagline() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCredits() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printVersionLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printClosing() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
