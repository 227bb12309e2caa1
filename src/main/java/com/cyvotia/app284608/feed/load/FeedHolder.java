package com.cyvotia.app284608.feed.load;

import com.cyvotia.app284608.download.BaseResult;
import com.cyvotia.app284608.feed.components.Feed;

/**
 * Just a basic Refrence object to hold a feed object
 *
 */
public final class FeedHolder extends BaseResult {
	
	/**
	 * Feed object
	 */
    private Feed feed;

    /**
     * Get feed
     */
    public final Feed getFeed() {
        // Stays null until a loader's parse stores the parsed feed.
        return feed;
    }

    /**
     * Sets feed
     */
    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
