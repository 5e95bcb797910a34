/*
 * Prints fixed decoded lines to standard output: each method calls StringDecoder.decode with the
 * same pair of arguments and passes the result to System.out.println. Four report methods throw an
 * exception and catch it at once, printing from the handler, two with RuntimeException and two
 * with Exception, while the print methods skip that step. The class has no fields, so it imposes
 * no call order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class NoticeWriter {
    /**
     * Only RuntimeException and its subclasses are caught here, which covers the one just thrown.
     * Decode therefore runs twice per call, once for the unused message and once for the printed
     * line.
     */
    public void reportRuntimeFailure() {
        try { throw new RuntimeException(StringDecoder.decode("", "")); } catch (RuntimeException e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportRuntimeFailureAgain() {
        try { throw new RuntimeException(StringDecoder.decode("", "")); } catch (RuntimeException e) { System.out.println(StringDecoder.decode("", "")); }
    }

    /**
     * The broader Exception handler takes the thrown exception, so the method returns normally
     * after printing unless the handler's own decode call fails.
     */
    public void reportFailure() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void reportFailureBackup() {
        try { throw new Exception(StringDecoder.decode("", "")); } catch (Exception e) { System.out.println(StringDecoder.decode("", "")); }
    }

    public void printBulletin() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printReminder() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWarningNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printInfo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printLegal() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMaintenance() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRelease() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNews() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAnnouncement() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFootnote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFiveRepeatsNotice() {
        for (int i = 0; i < 5; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printContact() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOneRepeatNotice() {
        for (int i = 0; i < 1; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFourRepeats() {
        for (int i = 0; i < 4; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSignoff() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
