/*
 * Writes fixed lines to standard output: each public method asks StringDecoder.decode for a string
 * and prints it with println, returning nothing. The class has no fields, so its methods share no
 * state and may be called in any order, on any instance, any number of times. alertRuntimeFailure
 * sends its print through an exception that it throws and catches itself.
 */
package com.soltetix;

import app.util.StringDecoder;

public class AlertPrinter {

  /**
   * The exception thrown here never leaves the method. The catch below takes it and prints the
   * result of a second decode call, without reading the message the exception was built with.
   */
  public void alertRuntimeFailure() {
    try {
      // Decode runs inside the try, so a RuntimeException thrown by decode itself would also be
      // caught below.
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void alertFirst() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertSecond() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertThird() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertFourth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertFifth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertSixth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertSeventh() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertEighth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertNinth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertTenth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertRepeatedThree() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertEleventh() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertTwelfth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertThirteenth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertFourteenth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertFifteenth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertSixteenth() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void alertSeventeenth() {
    System.out.println(StringDecoder.decode("", ""));
  }
}
