/*
 * Coordinates feed loading: loadFeed and loadAlbum put the activity's slider into a loading state
 * and hand a FeedLoadCallback to the feed component's refreshFeed, while fetchFeed loads a feed
 * through the feed loader, merges its entries into the database and reports progress or failure to
 * a ResultCallback. loadFeedAsync runs fetchFeed on an AsyncTask; downloadFeed runs it on the
 * calling thread. The static query helpers read Feed, Entity and FeedEntity rows through ORMLite
 * DAOs from the shared database helper. The singleton keeps one feed callback, so each new
 * loadFeed cancels the one before it.
 */
package com.cyvotia.app284608.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.cache.ResultMessages;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.download.StringKey;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.feed.components.FeedEntity;
import com.cyvotia.app284608.feed.load.FeedHolder;
import com.cyvotia.app284608.feed.callback.FeedLoadCallback;
import com.cyvotia.app284608.log.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {


	/**
	 * Eager singleton; every caller shares one currentCallback.
	 */
	private static final FeedManager INSTANCE = new FeedManager();

	/**
	 * Callback from the most recent loadFeed call, null until the first one; only loadFeed reads
	 * or replaces it, without any locking.
	 */
	private FeedLoadCallback currentCallback;

	public static final FeedManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Calls setText and setVisibility on views, so it must run on the UI thread; the returned
	 * callback is also stored as currentCallback.
	 */
	public final FeedLoadCallback loadFeed(
			final BaseActivity activity,
			final String feedUrl,
			final String title,
			final boolean canPush) {
		
		AnalyticsComponent.getLogger().info("Loading feed [" + feedUrl + "]");
		
        final TextView tv = (TextView) activity.findViewById(R.id.slider_text);
        tv.setText("Loading...");
        final View button = activity.findViewById(R.id.slider_refresh);
        final View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);

		// A second loadFeed before the first finishes cancels the older callback and clears the
		// feed component's manager before the new refresh starts.
		if (currentCallback != null) {
			currentCallback.cancel();

			SystemManager.getInstance().getFeedComponent().getFeedManager().clear();
		}

		// Shows the loader view until the new content replaces it.
		SystemManager.getInstance().getViewFlipperComponent().getView(R.id.loaderview);

		// Create the feed load callback.
		currentCallback = new FeedLoadCallback(activity,
				feedUrl,
				title,
				R.id.feedview,
				10001,
			    10006,
			    canPush);

		SystemManager.getInstance().getFeedComponent().getFeedManager().refreshFeed(feedUrl, currentCallback);

		return currentCallback;
	}
	
	/**
	 * Same loading sequence as loadFeed but aimed at the album view; it neither cancels nor
	 * records currentCallback and leaves the progress and refresh views untouched.
	 */
	public static void loadAlbum(final BaseActivity activity, final String feedUrl, final String title,
			final boolean canPush) {
		
		AnalyticsComponent.getLogger().info("Loading album [" + feedUrl + "]");
		
        final TextView tv = (TextView) activity.findViewById(R.id.slider_text);
        tv.setText("Loading...");
        SystemManager.getInstance().getViewFlipperComponent().getView(R.id.loaderview);
        final FeedLoadCallback callback = new FeedLoadCallback(activity,
				feedUrl,
				title,
				R.id.albumview,
				10003,
			    10006,
			    canPush);
		SystemManager.getInstance()
				.getFeedComponent().getFeedManager().refreshFeed(feedUrl, callback);
	}

	public static Feed getFeedByUrl(String url) throws SQLException {
		Feed fRef = null;

		final Dao<Feed, String> feedDao = getFeedDao();
		final QueryBuilder<Feed, String> qb = feedDao.queryBuilder();

		qb.where().eq("url", url);

		final PreparedQuery<Feed> pq = qb.prepare();
		fRef = feedDao.queryForFirst(pq);

		return fRef;
	}

	public static Entity getEntityByUrl(String url) throws SQLException {
		Entity eRef = null;

		final Dao<Entity, String> entityDao = SystemManager.getInstance()
				.getDatabaseComponent().getHelper().getDao(Entity.class);
		final QueryBuilder<Entity, String> qb = entityDao.queryBuilder();

		qb.where().eq("url", url);

		final PreparedQuery<Entity> pq = qb.prepare();
		eRef = entityDao.queryForFirst(pq);

		return eRef;
	}

	private static Dao<Feed, String> getFeedDao() throws SQLException {
		return SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class);
	}

	/**
	 * Return a list of entries for feed.
	 * @param feed the feed to get the entries of
	 * @return a list of entries for feed sorted descending by date
	 * @throws SQLException if there is an error reading or writing to the db
	 */
	public static List<Entity> getFeedEntries(final Feed feed)
			throws SQLException {

		OrmLiteSqliteOpenHelper dbHelper = SystemManager.getInstance().getDatabaseComponent()
				.getHelper();

		Dao<Entity, String> entityDao = dbHelper.getDao(Entity.class);
		Dao<FeedEntity, String> feedEntityDao = dbHelper.getDao(FeedEntity.class);

		// Two-step query: the sub-select gathers the entity_id of each FeedEntity link for this
		// feed, and the outer query keeps entities whose url is among them and whose status is not
		// 1, newest pubdate first.
		QueryBuilder<FeedEntity, String> subQb = feedEntityDao.queryBuilder();
		subQb.selectColumns("entity_id");
		subQb.where().eq("feed_id", feed.getId());

		QueryBuilder<Entity, String> entityQb = entityDao.queryBuilder();
		entityQb.where().in("url", subQb).and().ne("status", 1);

		entityQb.orderBy("pubdate", false);

		return entityDao.query(entityQb.prepare());
	}

    /**
     * Loads a feed without blocking the UI thread.
     *
     * @param context current context
     * @param feedUrl url for feed
     * @param listener to receive success/failure callbacks
     */
	public final void loadFeedAsync(final Context context, final String feedUrl, ResultCallback listener) {
		new FeedLoadTask(this, context, listener).execute(feedUrl);
	}

	/**
	 * Synchronous counterpart of loadFeedAsync; the caller's thread blocks through the whole
	 * download and database sync.
	 */
	public final FeedHolder downloadFeed(final Context context, final String feedUrl,
			ResultCallback listener) {
		return fetchFeed(context, feedUrl, listener);
	}

	/**
	 * The returned holder carries the previously stored feed (or null) when the load fails, and
	 * the synced, reloaded feed when it succeeds.
	 */
	static FeedHolder fetchFeed(final Context context, final String feedUrl,
			final ResultCallback callback) {
		FeedHolder holder = null;
		Feed feedRef = null;

		try {
			feedRef = getFeedByUrl(feedUrl);
			final StringKey key = new StringKey(feedUrl);
			holder = (FeedHolder) SystemManager.getInstance().getFeedComponent()
					.getFeedLoader().load(context, key, callback);

			// Success needs bit 0x01000000 set and bit 0x10000000 clear; for example 0x01000000
			// passes, while 0x11000000 or 0 fail and return the stored feed.
			if ((holder.getStatus() & 0x11000000) != 0x01000000) {
			    if (callback != null) {
			        callback.onFailure(new Exception("Feed download failed with result [" + ResultMessages.getMessage(holder.getStatus()) + "]"),
			        		holder.getStatus());
			    }
			    holder.setFeed(feedRef);
			    return holder;
			}

			if (callback != null) {
			    callback.onMessage("Saving...");
			}

			Feed newFeed = holder.getFeed();
			// A null downloaded feed skips the sync but still reloads entries and updates the
			// stored feed below.
			if (newFeed != null) {
			    if (feedRef == null) {
			        // Assigned first so the holder keeps the new feed even if saving fails.
			        feedRef = newFeed;
			        SystemManager.getInstance().getDatabaseComponent().getHelper()
                            .getDao(Feed.class).create(newFeed);
			    }

			    List<Entity> newFeedEntries = newFeed.getEntries();
			    OrmFeedStore feedStore = new OrmFeedStore(context, feedRef);
			    feedStore.sync(newFeedEntries, callback);
			}

			if (feedRef != null) {
				// Entries are re-read from the database rather than taken from the download, so
				// the feed ends up with the merged, status-filtered, date-ordered list.
				feedRef.setEntries(getFeedEntries(feedRef));

				feedRef.setLastUpdated(new Date());
				getFeedDao().update(feedRef);
			}

			if (callback != null) {
				callback.onProgress(feedRef, holder.getStatus());
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
			if (callback != null) {
				callback.onFailure(e, 268439569);
			}
		}

		if (holder != null) {
			holder.setFeed(feedRef);
		} else {
			// Fallback when loading never started; 268435457 is 0x10000001, which the mask test
			// above counts as a failure.
			holder = new FeedHolder();
			holder.setStatus(268435457);
		}

		return holder;
	}
}
