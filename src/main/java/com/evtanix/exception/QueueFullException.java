/*
 * Checked exception for a full queue, extending this package's Exception, so handlers for that
 * type also catch it.
 */
package com.evtanix.exception;

public class QueueFullException extends Exception {
	public static final long serialVersionUID = 1L;

	public QueueFullException() {
	}

	public QueueFullException(String message) {
		super(message);
	}

	public QueueFullException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueueFullException(Throwable cause) {
		super(cause);
	}
}
