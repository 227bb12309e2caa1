package com.cyvotia.app284608.cache;

import android.content.Context;

/**
 * An object held by ObjectCache under its cache key.
 */
public interface CacheEntry {

	Comparable getCacheKey();

	/**
	 * Bytes the entry takes; ObjectCache sums these against its byte capacity.
	 */
	long getSize(Context context);

	/**
	 * Called when the entry leaves the cache. With deleteFiles true its files go too.
	 */
	boolean deleteOnRemove(Context context, boolean deleteFiles);

	boolean save(Context context);

	boolean restore(Context context);
}
