package com.cyvotia.app284608.log;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.logging.Logger;

public final class ErrorReporter {
	
	/**
	 * Goes to notifications when they exist, then to the logger. With no logger the stack trace
	 * goes to stderr.
	 */
	public static final void report(final Throwable e) {
		if (SystemManager.getInstance().getFlurryComponent() != null) { 
			SystemManager.getInstance().getFlurryComponent().reportError(e);
		}
		final Logger logger = AnalyticsComponent.getLogger();
		if (logger != null) {
			logger.logError(e.getMessage(), e);
		} else {
			e.printStackTrace();
		}
	}
	
	public static final void logError(final String message, final Throwable e) {
		// Logged at warn level, together with the stack trace; with no logger, as report does.
		final Logger logger = AnalyticsComponent.getLogger();
		if (logger != null) {
			logger.warn(message, e);
		} else {
			e.printStackTrace();
		}
	}
	
	public static final void logWarning(final String message, final Throwable e) {
		// A logger keeps only the exception's message, not its stack trace; with none, as report
		// does.
		final Logger logger = AnalyticsComponent.getLogger();
		if (logger != null) {
			logger.warn(message + ":" + e.getMessage());
		} else {
			e.printStackTrace();
		}
	}
}
