/*
 * Cache entry that loads its own data; load's result becomes its status, and attempts and
 * isLoading steer QueuedCacheLoader's queueing.
 */
package com.cyvotia.app284608.cache.loader;

import android.content.Context;

import com.cyvotia.app284608.cache.CacheEntry;
import com.cyvotia.app284608.callback.ResultCallback;

public interface Loadable extends CacheEntry {

    int load(Context context, ResultCallback resultCallback);

	void setStatus(int status);

	int getStatus();
	
	int getAttempts();
	
	void incrementAttempts();
	
	boolean isLoading();
}
