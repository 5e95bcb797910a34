/*
 * Groups parameterless methods that each print one decoded string constant to standard output and
 * keep no state between calls. The loop variants first run a fixed number of empty iterations: 1,
 * 2, 3 or 5. The two catch variants throw a checked Exception and handle it in place, so it never
 * reaches the caller.
 */
package com.talvotro;

import app.util.StringDecoder;

public class DebugPrinterB {

    public void printMessageB() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageC() {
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

    public void printMessageH() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * One empty iteration; the print is the only effect.
     */
    public void printAfterLoop1A() {
        for(int i = 0;i<1;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * Five empty iterations come before the print, and the counter stays inside the loop.
     */
    public void printAfterLoop5A() {
        for(int i = 0;i<5;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * Same shape as printAfterLoop5A; only the printed constant differs.
     */
    public void printAfterLoop5B() {
        for(int i = 0;i<5;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printAfterLoop5C() {
        for(int i = 0;i<5;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printAfterLoop5D() {
        for(int i = 0;i<5;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printAfterLoop5E() {
        for(int i = 0;i<5;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * Three empty iterations, then the print.
     */
    public void printAfterLoop3A() {
        for(int i = 0;i<3;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printAfterLoop3B() {
        for(int i = 0;i<3;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * Two empty iterations, then the print.
     */
    public void printAfterLoop2A() {
        for(int i = 0;i<2;i++){
        }
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageA() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    public void printMessageD() {
        System.out.println(StringDecoder.decode(    "",
            ""));
    }

    /**
     * The checked Exception is caught right away, so the method needs no throws clause. The
     * exception's message is discarded, and the handler prints its own constant.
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
     * Same local throw-and-catch as catchExceptionPrintA, with different constants.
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
}
