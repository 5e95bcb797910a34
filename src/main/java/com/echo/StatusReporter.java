package com.echo;

import app.util.StringDecoder;

public class StatusReporter {

    public void reportInitFailure() {
        try {
            // Building this message runs a decode call whose result is discarded once the catch
            // below takes the exception.
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            // The catch type matches the thrown type, so the throw above never escapes and the
            // method returns normally after this print.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportValidationFailure() {
        try {
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportIoFailure() {
        try {
            // A checked Exception is used here, unlike the RuntimeException in most neighbouring
            // methods; since it is caught locally, the signature still needs no throws clause.
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportConfigFailure() {
        try {
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRenderFailure() {
        try {
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportDispatchFailure() {
        try {
            throw new RuntimeException(
                StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportTimeoutFailure() {
        try {
            throw new Exception(
                StringDecoder.decode("", ""));
        } catch (Exception ignored) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printLegend() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRulerThree() {
        for (int i = 0; i < 3; i++) {
        }
        // The print follows the loop, so one line is printed per call, not one per pass.
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printIntro() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printOutro() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRulerFour() {
        for (int i = 0; i < 5; i++) {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTitle() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDivider() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNote() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPrompt() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFooterLine() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printVersion() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCopyright() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
