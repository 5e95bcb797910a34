/*
 * Writes log-style lines to standard output: each method prints one string taken from
 * StringDecoder.decode and returns void. Four methods first throw an exception and catch it in the
 * same method, printing from the catch, while the others print straight away. With no fields,
 * calls share nothing and may come in any order.
 */
package com.soltetix;

import app.util.StringDecoder;

public class LogWriter {

  /**
   * Control goes from the throw straight to the catch, so the caller sees only the printed line.
   */
  public void logRuntimeFailure() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  /**
   * Because the checked Exception is caught here, the method declares no throws clause and callers
   * need no handler.
   */
  public void logCheckedFailure() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void logRuntimeError() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  /**
   * The catch ignores e and prints the result of a fresh decode call.
   */
  public void logCheckedError() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void logRepeatedThree() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logEntry() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logRepeatedOnce() {
    for (int i = 0; i < 1; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logLine() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logTrace() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logDebug() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logFatal() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logSevere() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logRepeatedOnceB() {
    for (int i = 0; i < 1; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logRecord() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logEvent() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logRepeatedThreeB() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logMark() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logTally() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void logTick() {
    // Prints once per call, with println adding the line separator after the decoded text.
    System.out.println(StringDecoder.decode("", ""));
  }
}
