package com.cyvotia.app284608.feed.load;

import android.content.Context;

import com.cyvotia.app284608.download.Key;
import com.cyvotia.app284608.feed.cache.CacheFeedRef;

import java.io.File;

/**
 * Loads feeds from the cache file of a cached feed reference
 *
 */
public final class RefFeedLoader extends FeedLoader {

	@Override
	public final boolean isTempFile() {
		// The file belongs to the cache reference, so it is not temporary.
		return false;
	}
	
	@Override
	public final File getFile(Context context, Key key) {
		// The key must be a CacheFeedRef; its own cache file is read.
		return ((CacheFeedRef) key).getCacheFile(context);
	}
	
    protected RefFeedLoader() {
    	// Built with no parser or downloader.
    	super(null, null);
    }
}
