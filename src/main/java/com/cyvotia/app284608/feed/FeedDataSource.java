/*
 * Contract for looking up feeds and entities by url, refreshing a feed with the outcome delivered
 * through a ResultCallback, and clearing held data.
 */
package com.cyvotia.app284608.feed;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;

public interface FeedDataSource {

	Feed getFeed(String url);
	void refreshFeed(String url, ResultCallback callback);

	/**
	 * Find a feed matching the provided url.
	 */
	Feed findFeed(String url);
	Entity findEntity(String feedUrl, String entityUrl);

	void clear();
}
