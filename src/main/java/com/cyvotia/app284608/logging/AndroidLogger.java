package com.cyvotia.app284608.logging;

import android.util.Log;

/**
 * Writes to the Android log under the tag "CyvoTia" and drops messages below the current level.
 */
public final class AndroidLogger extends Logger {
	
	// levels: 1 = debug, 2 = info, 3 = warn, 4 = error
	private int level = 1;
	
	/**
	 * True only at debug level, so callers can skip formatting debug text.
	 */
	@Override
	public final boolean isLoggable() {
		return level <= 1;
	}

	@Override
	public final void debug(String msg) {
		if (this.level <= 1) {
			Log.d("CyvoTia", msg);
		}
	}

	@Override
	public final void error(String msg) {
		// Error is the highest level, so errors pass at every level from 1 to 4.
		if (this.level <= 4) {
			Log.e("CyvoTia", msg);
		}
	}

	@Override
	public final void logError(String msg, Throwable e) {
		if (this.level <= 4) {
			Log.e("CyvoTia", msg, e);
		}
	}
	
	@Override
	public final void info(String msg) {
		if (this.level <= 2) {
			Log.i("CyvoTia", msg);
		}
	}
	
	@Override
	public final void warn(String msg) {
		if (this.level <= 3) {
			Log.w("CyvoTia", msg);
		}
	}

	@Override
	public final void warn(String msg, Throwable e) {
		if (this.level <= 3) {
			Log.w("CyvoTia", msg, e);
		}
	}

	
	public final void reset() {
		this.level = 1;
	}
	
}
