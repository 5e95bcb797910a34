package com.echo;

import app.util.StringDecoder;

/**
 * Purpose of this class is to try to catch an error with
 * try-catch. On the catch side, we will print a message
 *  from StringDecoder class.
 */
public class ErrorPrinterFive {


    /**
     * The purpose of method is to throw and catch an Exception.
     * When it is caught, we will print a message
     *  from StringDecoder class to terminal.
     */
    public void catchExceptionPrint() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        }
        catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * The purpose of method is to throw and catch a RuntimeException.
     * When it is caught, we will print a message
     *  from StringDecoder class to terminal.
     */
    public void catchRuntimePrint() {
        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printAfterLoop1() {
        for (int i = 0; i < 1; i++) ;
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printAfterLoop1Two() {
        for (int i = 0; i < 1; i++) ;
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessage() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageTwo() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageThree() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printAfterLoop1Three() {
        for (int i = 0; i < 1; i++) ;
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageFour() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printAfterLoop3() {
        for (int i = 0; i < 3; i++) ;
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageFive() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageSix() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageSeven() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printAfterLoop4() {
        for (int i = 0; i < 4; i++) ;
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageEight() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageNine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printAfterLoop2() {
        for (int i = 0; i < 2; i++) ;
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageTen() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * The purpose of method is to print a message
     * from StringDecoder class to terminal.
     */
    public void printMessageEleven() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
