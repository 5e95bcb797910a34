/*
 * Collects stateless methods that each end by printing one StringDecoder.decode result to standard
 * output. Six report methods throw a RuntimeException and one throws a checked Exception, and each
 * is caught within the same method, so the method completes without passing the exception on. The
 * looped and plain print methods skip exception handling and print directly. No instance state is
 * kept, so no call affects another through this class.
 */
package com.echo;

import app.util.StringDecoder;

public class ErrorReporterSix {

	public void reportRuntimeErrorOne() {
		try {
			// Throwing and catching in the same method keeps the unchecked exception local, and
			// the decode for its message runs first and is also inside the try.
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			// Output comes from a new decode result, not from the caught exception.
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

	public void reportRuntimeErrorThree() {
		try {
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportCheckedErrorOne() {
		try {
			// This is the only checked throw in the class, and catching Exception avoids a throws
			// clause.
			throw new Exception(StringDecoder.decode("", ""));
		} catch (Exception exceptionType) {
			// A failure in this decode call would not be caught, since it sits in the catch block
			// rather than the try.
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportRuntimeErrorFour() {
		try {
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportRuntimeErrorFive() {
		try {
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void reportRuntimeErrorSix() {
		try {
			throw new RuntimeException(StringDecoder.decode("", ""));
		} catch (RuntimeException runtimeType) {
			System.out.println(StringDecoder.decode("", ""));
		}
	}

	public void printLoopedMessageOne() {
		for (int i = 0; i < 3; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageTwo() {
		for (int i = 0; i < 2; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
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

	public void printLoopedMessageThree() {
		for (int i = 0; i < 1; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}

	public void printMessageFour() {

		System.out.println(StringDecoder.decode("", ""));
	}

	public void printLoopedMessageFour() {
		for (int i = 0; i < 3; i++) {
		}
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

	public void printLoopedMessageFive() {
		for (int i = 0; i < 2; i++) {
		}
		System.out.println(StringDecoder.decode("", ""));
	}
}
