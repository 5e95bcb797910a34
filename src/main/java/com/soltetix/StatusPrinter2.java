/*
 * Prints status lines to standard output, each from a StringDecoder.decode call passed to println.
 * Three report methods raise an exception and catch it themselves, so none of them throws to its
 * caller from that point; the show methods print directly. The class has no fields, so no status
 * is stored between calls and the methods can run in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class StatusPrinter2 {

  /**
   * The catch prints a separately decoded string and never reads the exception's message.
   */
  public void reportStatusFailure() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void reportStatusError() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  /**
   * This is the one method here that uses a checked Exception. Catching it locally keeps the
   * signature free of a throws clause.
   */
  public void reportStatusException() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void showStatusTitle() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusDetail() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusCode() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusLabel() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusRepeatedTwice() {
    for (int i = 0; i < 2; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusMessage() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusState() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusAlternate() {
    for (int i = 0; i < 2; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusCount() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusFlag() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusMode() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusOnce() {
    for (int i = 0; i < 1; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusResult() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusOrigin() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusNote() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void showStatusTail() {
    // This is the last of the show methods: one println per call, with no state read or written.
    System.out.println(StringDecoder.decode("", ""));
  }
}
