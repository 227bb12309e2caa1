/*
 * Holds one feed cached on disk and fills it in one of two ways: checkCache parses the cache file,
 * and fetch downloads through the owning FeedCache's loader. setCache must have been called before
 * either runs, since both reach the loader or its parser through the cache field. Both methods
 * return an int status code and leave any parsed Feed in the feed field, which getFeed exposes and
 * deleteOnRemove clears.
 */
package com.cyvotia.app284608.feed.cache;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.cache.remote.RemoteCachePersistable;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.feed.load.FeedHolder;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Basic feed reference structure for handling the caching of a feed object
 *
 */
public class CacheFeedRef extends RemoteCachePersistable {

	/**
	 * Parsed feed, null until checkCache or fetch stores one; checkCache stores the parse result
	 * even when it has no entries.
	 */
	private Feed feed;
	/**
	 * Owning cache, given by FeedCache.put through setCache; it supplies the loader and, through
	 * it, the parser.
	 */
	private FeedCache cache;
	
	public final Feed getFeed() {
		return feed;
	}
	
	@Override
	public final boolean isLoading() {
		return feed != null;
	}
	
	@Override
	public final boolean deleteOnRemove(Context c, boolean force) {
		// The feed is dropped before the superclass removes the entry, so getFeed returns null
		// from then on.
		this.feed = null;
		return super.deleteOnRemove(c, force);
	}
	
    @Override
    public final boolean write(Context context) {
        return true;
    }

    /**
     * Parses the cached feed file and returns the resulting status code
     */
    @Override
    protected final int checkCache(Context context) {
    	// Default status, returned unchanged when the cache file does not exist.
    	int result = 268435457;
        File feedFile = getCacheFile(context);
        AnalyticsComponent.getLogger().debug("Loading feed from ["+feedFile.getAbsolutePath()+"]");
        if (feedFile.exists()) {
        	InputStream is = null;
        	try {
        		is = new FileInputStream(feedFile);
				feed = cache.getLoader().getParser().parse(url, is);
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
					// Max life is compared with a difference of currentTimeMillis values, so it is
					// in milliseconds; the default -1, or any value of zero or below, turns the
					// age check off. Example: maxlife 3600000 with a file modified 7200000 ms ago
					// gives 7200000 > 3600000, so the result is 256.
					long maxlife = SystemManager.getInstance().getConfigComponent().getSettings().getLong("feed.max.life", -1);
					if (maxlife > 0) {
						long lastModified = feedFile.lastModified();
						if (System.currentTimeMillis() - lastModified > maxlife) {
							// cached copy is older than the configured maximum life
							result = 256;
						} else {
							result = 16777233;
						}
					} else {
						result = 16777233;
					}					
				} else {
					result = 268435457;
				}
			} catch (FileNotFoundException e) {
				result = 268435457;
				ErrorReporter.report(e);
			} catch (SAXException e) {
				result = 268435729;
				ErrorReporter.report(e);
			} catch (DOMException e) {
				result = 268435729;
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				result = 268439569;
				ErrorReporter.report(e);
			} catch (IOException e) {
				result = 268435473;
				ErrorReporter.report(e);
			} catch (Exception e) {
				result = 268435712;
				ErrorReporter.report(e);
			} finally { 
				// is stays null when opening the file failed, so only a stream that was opened
				// gets closed; a failure to close is reported and leaves result as it was.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
        } else {
        	AnalyticsComponent.getLogger().debug("File ["+feedFile.getAbsolutePath()+"] does not exist");
        }
        return result;
    }

    @Override
    protected final int fetch(Context context, ResultCallback callback) {
    	int result;
    	// With no loader, no download is tried and 268435713 is returned.
    	if (cache.getLoader() != null) {
    		// This ref is passed as the key, and RefFeedLoader casts the key back to CacheFeedRef
    		// to find its cache file; the returned result is cast to FeedHolder.
    		FeedHolder holder = (FeedHolder) cache.getLoader().load(context, this, callback);
    		// The holder's own status stands when it carries no feed; otherwise it is replaced by
    		// 16777217 for a feed with entries or 268435729 for an empty one.
    		result = holder.getStatus();
    		if (holder.getFeed() != null) { 
    			feed = holder.getFeed();
    			if (feed == null || feed.getEntries() == null || feed.getEntries().size() == 0) {
    				result = 268435729;
    			} else { result = 16777217; }
    		}    			
    	} else {
    		result = 268435713;
    	}
    	return result;
    }
    
    /**
     * Called by FeedCache.put for every ref it stores, so that the ref can reach the loader.
     */
    protected final void setCache(FeedCache cache) {
    	this.cache = cache;
    }
    
}
