package com.cyvotia.app284608.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Keyed cache of CacheEntry objects, kept in the order they were put. A reaper thread removes
 * entries older than the default TTL and, past the byte capacity, the oldest ones. Every entry that
 * leaves gets deleteOnRemove(context, true).
 */
public class ObjectCache {
	protected Context context;
	private Map entries;
	private Map putTimes;
	private int maxCapacity;
	private CacheFactory factory;
	private long defaultTtl = 0;
	private long maxCapacityBytes = 0;
	private long reapCycle = 0;
	private boolean paused = true;
	private Timer reaper;

	/**
	 * initialCapacity sizes the map; maxCapacity is the most entries held, 0 or less for no limit.
	 */
	public ObjectCache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		this.maxCapacity = maxCapacity;
		this.entries = new LinkedHashMap(initialCapacity);
		this.putTimes = new HashMap(initialCapacity);
	}

	/**
	 * Sets the context entries are removed with and starts the reaper.
	 */
	public void init(Context context) {
		this.context = context;
		resume();
	}

	/**
	 * A key not held is created through the factory and put; without a factory it gives null.
	 */
	public synchronized CacheEntry get(Comparable key) {
		CacheEntry entry = (CacheEntry) entries.get(key);

		if (entry == null && factory != null) {
			entry = factory.create(key);
			put(key, entry);
		}

		return entry;
	}

	/**
	 * A replaced entry shares its key, and so its files, with the new one: only its memory is
	 * released.
	 */
	public synchronized boolean put(Comparable key, CacheEntry entry) {
		CacheEntry old = (CacheEntry) entries.remove(key);

		if (old != null && old != entry) {
			old.deleteOnRemove(context, false);
		}

		entries.put(key, entry);
		putTimes.put(key, Long.valueOf(System.currentTimeMillis()));

		// Past the most entries, the oldest leave first.
		while (maxCapacity > 0 && entries.size() > maxCapacity) {
			remove((Comparable) entries.keySet().iterator().next());
		}

		return true;
	}

	public synchronized void clear() {
		for (Iterator i = entries.values().iterator(); i.hasNext();) {
			((CacheEntry) i.next()).deleteOnRemove(context, true);
		}

		entries.clear();
		putTimes.clear();
	}

	/**
	 * A copy, so callers may iterate while entries come and go.
	 */
	public synchronized Set keys() {
		return new LinkedHashSet(entries.keySet());
	}

	private void remove(Comparable key) {
		CacheEntry entry = (CacheEntry) entries.remove(key);
		putTimes.remove(key);

		if (entry != null) {
			entry.deleteOnRemove(context, true);
		}
	}

	/**
	 * Run by the reaper every reap cycle.
	 */
	final synchronized void reap() {
		long now = System.currentTimeMillis();

		if (defaultTtl > 0) {
			for (Iterator i = new ArrayList(entries.keySet()).iterator(); i.hasNext();) {
				Comparable key = (Comparable) i.next();

				if (now - ((Long) putTimes.get(key)).longValue() > defaultTtl) {
					remove(key);
				}
			}
		}

		if (maxCapacityBytes > 0) {
			long total = 0;

			for (Iterator i = entries.values().iterator(); i.hasNext();) {
				total += ((CacheEntry) i.next()).getSize(context);
			}

			// Oldest first, until the rest fits.
			for (Iterator i = new ArrayList(entries.keySet()).iterator(); total > maxCapacityBytes && i.hasNext();) {
				Comparable key = (Comparable) i.next();
				total -= ((CacheEntry) entries.get(key)).getSize(context);
				remove(key);
			}
		}
	}

	/**
	 * Stops the reaper until resume.
	 */
	public final synchronized void pause() {
		paused = true;
		schedule();
	}

	public final synchronized void resume() {
		paused = false;
		schedule();
	}

	private void schedule() {
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}

		if (!paused && reapCycle > 0) {
			reaper = new Timer("ObjectCacheReaper", true);
			reaper.schedule(new ReapTask(this), reapCycle, reapCycle);
		}
	}

	public final void setFactory(CacheFactory factory) {
		this.factory = factory;
	}

	/**
	 * Entries put longer ago than this leave the cache; 0 or less keeps them.
	 */
	public final synchronized void setDefaultTtl(long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	/**
	 * Most bytes the entries' getSize may sum to; 0 or less for no limit.
	 */
	public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * How often the reaper runs; 0 or less: never.
	 */
	public final synchronized void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		schedule();
	}
}
