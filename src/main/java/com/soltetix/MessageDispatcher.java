/*
 * Prints message-dispatch lines to standard output. No message is actually sent, queued or
 * retried, because every method ends in a println of a StringDecoder.decode result. The class
 * keeps no fields, so no state carries over between calls and the order of calls does not matter.
 * Its two log methods throw a checked Exception and catch it internally, so neither one declares
 * or propagates an exception.
 */
package com.soltetix;

import app.util.StringDecoder;

public class MessageDispatcher {
    public void logCheckedDispatchError() {
        // Catching Exception here lets the checked throw compile without a throws clause. The
        // caught exception is not read, and a second decode call supplies the printed line.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logCheckedSendError() {
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printOutgoing() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printQueued() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDelivered() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * No retry is performed: the method only prints one decoded line, so each call adds one line
     * of output.
     */
    public void printRetry() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAck() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printReceipt() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRoute() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessageBody() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPayload() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printTarget() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSender() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDispatchStatus() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedDispatch() {
        for (int i = 0; i < 4; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessageTail() {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * No sequence number is stored or advanced. decode receives the same literal arguments on
     * every call.
     */
    public void printSequence() {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRepeatedSequence() {
        for (int i = 0; i < 4; i++) {
            // no-op
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMessageHead() {
        System.out.println(StringDecoder.decode("", ""));
    }
}
