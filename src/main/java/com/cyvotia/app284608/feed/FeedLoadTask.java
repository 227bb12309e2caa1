package com.cyvotia.app284608.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.feed.load.FeedHolder;

/**
 * AsyncTask used to load a feed. Attaches a ResultCallback to perform actions
 * on the UI thread.
 */
final class FeedLoadTask extends AsyncTask<String, Integer, Feed> {

	private Context context;
	private FeedHolder holder;
	private ResultCallback listener;
	private FeedManager manager;

	@Override
	protected final Feed doInBackground(String... params) {
		// Keeps the holder so onPostExecute can pass its result code.
		holder = FeedManager.fetchFeed(context, params[0], listener);
		return holder.getFeed();
	}

	@Override
	protected final void onPostExecute(Feed result) {
		if (listener != null) {
			// Called whenever a listener is set, also after a failed download; the result code
			// tells the cases apart.
			listener.onSuccess(result, holder.getStatus());
		}
	}

	/**
	 * Creates a new FeedLoadTask.
	 * 
	 * @param manager the calling FeedManager
	 * @param context current context
	 * @param listener additional callback to perform UI thread updates
	 */
	public FeedLoadTask(FeedManager manager, Context context,
			ResultCallback listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}
}
