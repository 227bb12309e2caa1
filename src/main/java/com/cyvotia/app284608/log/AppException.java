/*
 * Checked exception, built either empty or around a wrapped cause.
 */
package com.cyvotia.app284608.log;

public class AppException extends Exception {
	public AppException() {
		super();
	}

	public AppException(final Throwable cause) {
		super(cause);
	}
	
}
