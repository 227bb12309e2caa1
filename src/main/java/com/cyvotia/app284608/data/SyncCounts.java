/*
 * Tallies from FeedSyncer.sync of the items processed, inserted and deleted.
 */
package com.cyvotia.app284608.data;

public final class SyncCounts {
	public int processed;
	public int added;
	public int removed;
}
