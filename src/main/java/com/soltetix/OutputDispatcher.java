/*
 * Sends fixed text to System.out: every method obtains a string from StringDecoder.decode and
 * prints it with println. No method takes arguments or chooses among targets, and each call makes
 * one print of its own text. With no fields, nothing is carried between calls, so the methods can
 * be invoked in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class OutputDispatcher {

  /**
   * The checked Exception is thrown and caught inside the method, so dispatchCheckedFailure can be
   * called without a try block or a throws clause.
   */
  public void dispatchCheckedFailure() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  /**
   * A RuntimeException thrown by decode in the try would be caught by the same handler and lead to
   * the same print.
   */
  public void dispatchRuntimeFailure() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void dispatchRuntimeError() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void dispatchAlpha() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchRepeatedTwo() {
    for (int i = 0; i < 2; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchBeta() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchRepeatedFive() {
    for (int i = 0; i < 5; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchGamma() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchDelta() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchEpsilon() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchZeta() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchEta() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchTheta() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchIota() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchRepeatedFour() {
    for (int i = 0; i < 4; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchKappa() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchLambda() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchMu() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void dispatchNu() {
    // Like the other Greek-letter methods, this one prints one decoded line and returns.
    System.out.println(StringDecoder.decode("", ""));
  }
}
