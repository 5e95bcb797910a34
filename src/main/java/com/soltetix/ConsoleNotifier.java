/*
 * Prints console lines, one per method call, each being the string StringDecoder.decode returns
 * for that method's arguments. There are no fields, so the methods are independent and need no
 * call order. Two methods take an exception path: one throws and catches an unchecked
 * RuntimeException, the other a checked Exception, and both print from their catch block.
 */
package com.soltetix;

import app.util.StringDecoder;

public class ConsoleNotifier {

  /**
   * Nothing reaches the caller from the throw, because the RuntimeException is caught in the same
   * method. The catch prints freshly decoded text instead of e's message.
   */
  public void notifyRuntimeFailure() {
    try {
      throw new RuntimeException(StringDecoder.decode("", ""));
    } catch (RuntimeException e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  /**
   * A checked Exception must be caught or declared, and catching it here is why this method needs
   * no throws clause.
   */
  public void notifyCheckedFailure() {
    try {
      throw new Exception(StringDecoder.decode("", ""));
    } catch (Exception e) {
      System.out.println(StringDecoder.decode("", ""));
    }
  }

  public void notifyStart() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyClose() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyOpen() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyStop() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyReady() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyBusy() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRepeatedFour() {
    for (int i = 0; i < 4; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRepeatedThreeA() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRepeatedThreeB() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyPause() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyResume() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRetry() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRepeatedThreeC() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRepeatedThreeD() {
    for (int i = 0; i < 3; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyDone() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyCancel() {
    System.out.println(StringDecoder.decode("", ""));
  }

  public void notifyRepeatedFourB() {
    for (int i = 0; i < 4; i++) {
    }
    System.out.println(StringDecoder.decode("", ""));
  }
}
