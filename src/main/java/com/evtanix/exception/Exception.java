/*
 * Package-wide checked exception sharing java.lang.Exception's simple name; each constructor
 * forwards to the matching superclass one.
 */
package com.evtanix.exception;

public class Exception extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public Exception() {
	}

	public Exception(String message) {
		super(message);
	}

	public Exception(String message, Throwable cause) {
		super(message, cause);
	}

	public Exception(Throwable cause) {
		super(cause);
	}
}
