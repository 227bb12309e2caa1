/*
 * Final AppException subtype with the same empty and cause-wrapping constructors.
 */
package com.cyvotia.app284608.log;

public final class CauseException extends AppException {
	
	public CauseException() {
		super();
	}

	public CauseException(final Throwable cause) {
		super(cause);
	}
	
}
