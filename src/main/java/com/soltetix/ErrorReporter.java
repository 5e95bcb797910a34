/*
 * Reports errors and messages on standard output by printing strings obtained from
 * StringDecoder.decode, one println per call. The report methods each throw an exception and catch
 * it at once, so the print in the catch is their only visible effect. The print methods write
 * directly. The class keeps no state, so any method may run at any time and in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class ErrorReporter {

  /**
   * The checked Exception is handled in place, so callers of this method neither catch nor declare
   * anything.
   */
  public void reportCheckedFailure() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      // The handler does not read e. The printed text comes from its own decode call, which no
      // handler wraps, so an exception from that call reaches the caller.
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void reportRuntimeFailure() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void reportRuntimeError() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void reportRuntimeProblem() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void reportCheckedError() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void printNotice() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printWarning() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printInfo() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printRepeatedFive() {
    for (int i = 0; i < 5; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printRepeatedThree() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printDetail() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printSummary() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printHeader() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printFooter() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printLine() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printPrompt() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printHint() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printRepeatedTriple() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void printNote() {
    // Like the other print methods, this one performs a single println per call and reads or
    // writes no state.
    System.out.println(StringDecoder.decode("", ""));
  }
}
