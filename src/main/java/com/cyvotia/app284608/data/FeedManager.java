package com.cyvotia.app284608.data;

import android.content.Context;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.feed.FeedDataSource;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.log.ErrorReporter;

import java.sql.SQLException;

/**
 * Handles access to feeds. It allows to start async loading of new feeds and getting the loaded ones.
 */
public final class FeedManager implements FeedDataSource {

	private Context context;
	private FeedLoadTask task;

	public FeedManager(Context context) {
		this.context = context;
	}

	/**
	 * Lookup a feed with its entries from the app data cache.
	 * 
	 * @param url
	 *            The url of the feed to find
	 * @return The found feed, or <code>null</code> if not found or an exception occurred
	 */
	@Override
	public final Feed findFeed(String url) {
		Feed feed = null;
		try {
			// false loads the entries as well.
			feed = loadFeed(url, false);
		} catch (Exception x) {
			ErrorReporter.report(x);
		}
		return feed;
	}

	/**
	 * Get a feed from the app data cache without loading its entries.
	 * 
	 * @param url
	 *            The url of the feed to retrieve
	 * @return The feed, or <code>null</code> if not found or an exception occurred
	 */
	@Override
	public final Feed getFeed(String url) {
		Feed feed = null;
		try {
			// true skips loading entries, so the feed comes back without them.
			feed = loadFeed(url, true);
		} catch (Exception x) {
			ErrorReporter.report(x);
		}
		return feed;
	}

	@Override
	public final Entity findEntity(String feedUrl, String entityUrl) {
		Entity entity = null;

		try {
			entity = com.cyvotia.app284608.feed.FeedManager.getEntityByUrl(entityUrl);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return entity;
	}

	@Override
	public final void refreshFeed(String url, ResultCallback cb) {
		// Only one task runs at a time; the previous one is cancelled before the new one starts.
		if (task != null) {
			clear();
		}

		task = new FeedLoadTask(this, context, cb);
		task.execute(url);
	}

	/**
	 * Entries are attached unless skipEntries is set.
	 */
	static Feed loadFeed(String url, boolean skipEntries) throws SQLException {
		Feed feed = com.cyvotia.app284608.feed.FeedManager.getFeedByUrl(url);
		if (feed != null && !skipEntries) {
			feed.setEntries(com.cyvotia.app284608.feed.FeedManager.getFeedEntries(feed));
		}
		return feed;
	}

	/**
	 * Release any resources being used by this instance.
	 */
	@Override
	public final void clear() {
		if (task != null) {
			// Once cancelled, AsyncTask skips onPostExecute, so neither onSuccess nor onFailure is
			// called for that task.
			task.cancel(true);
			task = null;
		}
	}
}
