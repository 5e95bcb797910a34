/*
 * Provides stateless methods that each print one line to standard output, taken from
 * StringDecoder.decode. Four report methods raise an exception and catch it locally: two use a
 * checked Exception and two a RuntimeException, and in each the thrown exception never leaves the
 * method. The remaining methods print without any exception handling, and none depends on earlier
 * calls.
 */
package com.echo;

import app.util.StringDecoder;

public class ErrorReporterFive {

	public void reportCheckedErrorOne() {
		try {
			// Catching Exception lets this checked throw compile without a throws clause on the
			// method.
			throw new Exception(StringDecoder.decode("", ""));
		} catch (Exception exceptionType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportRuntimeErrorOne() {
		try {
			// Only RuntimeException and its subclasses are caught below, which covers this throw
			// and any unchecked exception the decode call on this line might raise.
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			// The printed text comes from a new decode call rather than from the caught exception.
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportRuntimeErrorTwo() {
		try {
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportCheckedErrorTwo() {
		try {
			throw new Exception(StringDecoder.decode("", ""));
		} catch (Exception exceptionType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void printMessageOne() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageTwo() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageOne() {
		for (int i = 0; i < 5; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageThree() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageFour() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageFive() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageSix() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageSeven() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageTwo() {
		for (int i = 0; i < 4; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}
	public void printMessageEight() {

		System.out.println(StringDecoder.decode("", ""));
	}
	public void printMessageNine() {

		System.out.println(StringDecoder.decode("", ""));
	}
	public void printMessageTen() {

		System.out.println(StringDecoder.decode("", ""));
	}
	public void printMessageEleven() {

		System.out.println(StringDecoder.decode("", ""));
	}
	public void printMessageTwelve() {

		System.out.println(StringDecoder.decode("", ""));
	}
	public void printMessageThirteen() {

		System.out.println(StringDecoder.decode("", ""));
	}
}
