package com.cyvotia.app284608.cache;

/**
 * Builds the entry for a key that ObjectCache.get does not hold yet.
 */
public interface CacheFactory {

	CacheEntry create(Comparable key);
}
