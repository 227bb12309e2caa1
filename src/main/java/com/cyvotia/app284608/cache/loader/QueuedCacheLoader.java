/*
 * Cache that loads entries on a background TaskQueue: load either reports an entry's current
 * status straight to the callback or queues a LoadRequest whose LoadTask reports later. init must
 * run before load, since it creates and starts the queue.
 */
package com.cyvotia.app284608.cache.loader;

import android.content.Context;

import com.cyvotia.app284608.cache.ObjectCache;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;

public class QueuedCacheLoader extends ObjectCache {
	private TaskQueue queue;
	private int maxAttempts = 5;

	public QueuedCacheLoader(Context context, int initialCapacity,
			int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	@Override
	public void init(Context context) {
		super.init(context);

		queue = new TaskQueue();
		queue.start();
	}

	public final void cancelCurrent() {
		if (queue != null) {
			queue.cancelCurrent();
		}
	}

	public final void load(Comparable key, ResultCallback resultCallback) {
		boolean load;
		Loadable loadable;

		Object o = super.get(key);

		if (o != null) {
			loadable = (Loadable) o;
			int status = loadable.getStatus();

			// An override returning true queues a load on every call, skipping the status and
			// attempt checks.
			load = isQueueDisabled();
			
			if (!load) {
				// A status whose masked bits equal 16777216, such as RemoteCachePersistable's
				// initial 17895697, is loaded without checking attempts.
				load = (loadable.getStatus() & 0x11000000) == 16777216;
				
				if (!load) {
					// A cap of zero or less disables it; with the default 5, attempts counted from
					// 0 pass while at most 5, so such an entry is queued six times before the
					// warning.
					if (maxAttempts > 0 && loadable.getAttempts() > maxAttempts) {
						AnalyticsComponent.getLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");

						load = false;
					} else {
						load = true;
					}
				}
			}

			if (load) {
				// An entry already loading is not queued again; both callbacks get 16777232 at
				// once.
				if (loadable.isLoading()) {
					resultCallback.onProgress(loadable, 16777232);
					resultCallback.onSuccess(loadable, 16777232);
				} else {
					loadable.incrementAttempts();
					
					if (queue.isStopped()) {
						AnalyticsComponent.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}

					queue.enqueue(new LoadRequest(loadable, resultCallback, context));
				}
			} else {
				resultCallback.onProgress(loadable, status);
				resultCallback.onSuccess(loadable, status);
			}
		} else {
			// Missing key: both callbacks get a null entry.
			int notFound = 268435457;
			resultCallback.onProgress(null, notFound);
			resultCallback.onSuccess(null, notFound);
		}
	}

	protected boolean isQueueDisabled() {
		return false;
	}
	
	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
