package com.cyvotia.app284608.cache;

import com.cyvotia.app284608.log.ErrorReporter;

import java.util.TimerTask;

/**
 * Timer task that runs the owning cache's reap. A failure is reported and the next cycle runs as
 * usual.
 */
final class ReapTask extends TimerTask {

	private ObjectCache owner;

	ReapTask(ObjectCache objectCache) {
		owner = objectCache;
	}

	@Override
	public final void run() {
		try {
			owner.reap();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
