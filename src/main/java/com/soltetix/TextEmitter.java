/*
 * Emits console text one line at a time: each method prints the string StringDecoder.decode
 * returns and returns nothing. Three methods first throw and catch an exception locally and print
 * from the catch, so that throw never reaches the caller; the rest print at once. Without fields,
 * the calls are independent and can come in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class TextEmitter {

  /**
   * Because the throw is caught in place, callers get the printed line instead of an exception.
   */
  public void emitRuntimeFailure() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  /**
   * Catching Exception here covers the checked throw and any RuntimeException from decode in the
   * try.
   */
  public void emitCheckedFailure() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void emitRuntimeIssue() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void emitGreeting() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitFarewell() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitHeading() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitTitle() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitSubtitle() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitLegend() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitCaption() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitBanner() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitSeparator() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitRule() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitGap() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitIndent() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitBullet() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitQuote() {
    System.out.println(StringDecoder.decode("", ""));
  }

  /**
   * Prints one decoded line per call, and println appends the line separator after it.
   */
  public void emitComment() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void emitRepeatedOnce() {
    for (int i = 0; i < 1; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }
}
