/*
 * Prints notice lines to standard output, each built by StringDecoder.decode from two literal
 * arguments. The class has no fields, so its methods are independent and can be called in any
 * order. One method raises a RuntimeException and catches it in the same body before printing, so
 * no method here passes an exception to its caller.
 */
package com.soltetix;

import app.util.StringDecoder;

public class NoticePrinter {
    public void logRuntimeNoticeFailure() {
        // The throw lands directly in the following catch, so control always reaches the println
        // in the handler. The exception's own message is never printed.
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printNoticeLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeBody() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeTip() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeCode() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeScope() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeLevel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Like the other print methods, this makes a single println call, and the line separator
     * follows the decoded text.
     */
    public void printNoticeFlag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedNotice() {
        for (int i = 0; i < 2; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeSource() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeTime() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeMark() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeTag() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeResult() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeSummary() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeDetail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Nothing ties footer, header or body output together. Any framing of a notice depends only on
     * the order in which callers invoke these methods.
     */
    public void printNoticeFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
