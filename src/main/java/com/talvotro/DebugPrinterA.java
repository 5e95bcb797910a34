/*
 * Holds stateless methods that each write one decoded string constant to standard output. The
 * class has no fields, so calls may come in any order and on any instance. Some methods first run
 * an empty counted loop. The catch variants throw an exception and catch it in the same method, so
 * it never reaches the caller.
 */
package com.talvotro;

import app.util.StringDecoder;

public class DebugPrinterA {

    public void printMessageA() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageB() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageC() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageD() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageE() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageF() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageG() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageI() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageJ() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageK() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * The loop runs once with an empty body, so the output matches a plain print.
     */
    public void printAfterLoop1() {
        for(int i = 0;i<1;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * Five empty iterations, then one print.
     */
    public void printAfterLoop5() {
        for(int i = 0;i<5;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * Three empty iterations, then the print; the counter is local to the loop.
     */
    public void printAfterLoop3() {
        for(int i = 0;i<3;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageH() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * The handler right below catches the thrown exception, so the method completes normally. The
     * exception message is never read; only the handler's own constant is printed.
     */
    public void catchRuntimeExceptionPrintC() {
        try {
            throw new RuntimeException(StringDecoder.decode(    "",
                ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode(    "",
                ""));
        }
    }

    /**
     * A checked Exception is caught locally, so the method needs no throws clause and callers need
     * no handler.
     */
    public void catchExceptionPrintA() {
        try {
            throw new Exception(StringDecoder.decode(    "",
                ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(    "",
                ""));
        }
    }

    /**
     * As in catchExceptionPrintA, the exception never leaves the method.
     */
    public void catchExceptionPrintB() {
        try {
            throw new Exception(StringDecoder.decode(    "",
                ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(    "",
                ""));
        }
    }

    /**
     * Same throw-and-catch pattern as catchRuntimeExceptionPrintC; only the constants differ.
     */
    public void catchRuntimeExceptionPrintA() {
        try {
            throw new RuntimeException(StringDecoder.decode(    "",
                ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode(    "",
                ""));
        }
    }

    public void catchRuntimeExceptionPrintB() {
        try {
            throw new RuntimeException(StringDecoder.decode(    "",
                ""));
        } catch (RuntimeException e) {
            System.out.println(StringDecoder.decode(    "",
                ""));
        }
    }
}
