/*
 * Keeps parsed feeds in memory, keyed by URL, on top of the queued cache loader, and serves them
 * as a FeedDataSource. Each entry added through put is linked back to this cache so that it can
 * reach refLoader. refreshFeed starts a load whose callback turns each CacheFeedRef into its Feed
 * before passing it on. Lookups never start a load: findFeed, getFeed and findEntity only return
 * what a ref already holds. init applies the configured TTL, capacity and reap cycle.
 */
package com.cyvotia.app284608.feed.cache;

import android.content.Context;

import com.cyvotia.app284608.cache.CacheEntry;
import com.cyvotia.app284608.cache.loader.QueuedCacheLoader;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.feed.FeedDataSource;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.feed.load.RefFeedLoader;
import com.cyvotia.app284608.util.StorageUtils;

/**
 * Handles the actual caching of the feeds locally
 *
 */
public final class FeedCache extends QueuedCacheLoader implements FeedDataSource {

	/**
	 * Loads feed cache ref object
	 */
	private RefFeedLoader refLoader;
	
    @Override
    public final boolean put(Comparable key, CacheEntry value)
    {
    	// Keys must be Strings and values must be CacheFeedRefs; any other type makes these casts
    	// throw ClassCastException.
    	String url = (String) key;
        CacheFeedRef ref = (CacheFeedRef)value;
        ref.setCache(this);
        return super.put(url, ref);
    }
    
    public final RefFeedLoader getLoader() {
    	return refLoader;
    }
    
    @Override
    public final Feed findFeed(String url) {
    	Feed feed = null;
    	// Null comes back both when no ref is stored for url and when the stored ref has no parsed
    	// feed yet.
    	CacheFeedRef ref = (CacheFeedRef) super.get(url);
    	if (ref != null) {
    	 	feed = ref.getFeed();	
    	}
    	return feed;
    }
    
    @Override
    public final Feed getFeed(String url) {
    	return findFeed(url);
    }
    
    @Override
    public final Entity findEntity(String feedUrl, String url) {
    	Feed feed = findFeed(feedUrl);
    	// No feed cached under feedUrl gives no entity.
    	Entity result = feed == null ? null : feed.findByUrl(url);
    	return result;
    }
    
    @Override
    public final void refreshFeed(String url, ResultCallback callback) {
    	super.load(url, new CacheFeedCallback(this,callback));
    }
    
	
	@Override
	public final void init(Context context) {
		super.init(context);
        // The TTL and reap-cycle keys fall back to -1 when absent; both capacity keys fall back to
        // 5 * 1024 * 1024 = 5242880 bytes, and mounted external storage picks which of the two
        // keys is read.
        setDefaultTtl(ConfigManager.getInstance().getLong("feed.cache.defaultTTL", -1));
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(ConfigManager.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(ConfigManager.getInstance().getLong("feed.cache.maxCapacityBytes",  5 * 1024 * 1024));
        }
        setReapCycle(ConfigManager.getInstance().getLong("feed.cache.reapCycle", -1));
	}

	@Override
	public final boolean isQueueDisabled() {
		return true;
	}
    
	protected FeedCache() {
		super(null, 0, 0);
	}
}
