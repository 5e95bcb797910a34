/*
 * Prints lines to standard output, with each public method making one StringDecoder.decode call on
 * the same pair of arguments and handing its result to System.out.println. No fields are kept and
 * no method calls another, so the header, record and footer methods can run in any order or alone.
 */
package com.soltetix;

import app.util.StringDecoder;

public class LogWriter2 {
    /**
     * Nothing records that a header was written, and no later method checks for one.
     */
    public void writeHeader() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeRecord() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeEntry() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeSeparator() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeFooter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeOneRepeat() {
        for (int i = 0; i < 1; i++) { }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeNewline() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeLevel() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeSource() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeTimestamp() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writePrefix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeContext() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeTrace() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeStack() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeCounter() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeBatch() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeChunk() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void writeLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * Prints one decoded line like the other methods and makes no call to flush on System.out.
     */
    public void writeFlush() {
        System.out.println(StringDecoder.decode("", ""));
    }

}
