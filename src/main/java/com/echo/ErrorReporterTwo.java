/*
 * Supplies stateless methods that print one StringDecoder.decode result per call to standard
 * output. Two report methods throw a RuntimeException and three throw a checked Exception, each
 * caught locally so the exception stays inside the method. The printMessage and printLoopedMessage
 * methods print without a try block. The class has no fields, so no call depends on another.
 */
package com.echo;

import app.util.StringDecoder;

public class ErrorReporterTwo {

	public void reportRuntimeErrorOne() {
		try {
			// The message for this exception is decoded first, and that decode call is inside the
			// try, so an unchecked failure from it is caught by the same handler.
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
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

	public void reportCheckedErrorOne() {
		try {
			// Catching Exception allows this checked throw without a throws clause on
			// reportCheckedErrorOne.
			throw new Exception(StringDecoder.decode("", ""));
		} catch (Exception exceptionType) {
			// Prints a new decode result in place of the exception's message, and println writes
			// the text null if given null.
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

	public void reportCheckedErrorThree() {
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

	public void printLoopedMessageOne() {
		for (int i = 0; i < 1; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageTwo() {
		for (int i = 0; i < 2; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageSeven() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageThree() {
		for (int i = 0; i < 3; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageEight() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageFour() {
		for (int i = 0; i < 4; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageNine() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageTen() {

		System.out.println(StringDecoder.decode("", ""));
	}
}
