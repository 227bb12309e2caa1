/*
 * Loads one feed off the main thread for FeedManager.refreshFeed. It first reads the feed from the
 * local store. Only when the feed is absent and the device is connected does it download the feed
 * through the feed package's FeedManager. The FeedTaskListener passed to that download forwards
 * messages to the callback and stores any failure in error, which onPostExecute reads later. The
 * background step reports progress and returns a status code, and onPostExecute turns that code
 * and the error into onSuccess or onFailure.
 */
package com.cyvotia.app284608.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.feed.load.FeedHolder;
import com.cyvotia.app284608.util.ConnectivityUtil;

final class FeedLoadTask extends AsyncTask<String, String, Integer> {

	private FeedManager manager;
	private Feed feed;
	private Context context;
	Exception error;
	ResultCallback callback;

	public FeedLoadTask(FeedManager manager, Context context, ResultCallback cb) {
		this.manager = manager;
		this.callback = cb;
		this.context = context;
	}

	@Override
	protected final Integer doInBackground(String... params) {
		return loadFeed(params);
	}

	private Integer loadFeed(String... params) {
		int result = 268435457;
		try {
			String url = params[0];
			
			feed = FeedManager.loadFeed(url, false);

			FeedHolder holder = null;

			if (feed == null) {
				if (ConnectivityUtil.isConnected(context)) {
					FeedTaskListener cb = null;
					if (callback != null) {
						cb = new FeedTaskListener(this);
					}
					holder = com.cyvotia.app284608.feed.FeedManager.getInstance().downloadFeed(context, url, cb);
					result = holder != null ? holder.getStatus() : 268435457;
				} else {
					result = 268439824;
				}
			} else {
				result = 16777216;
			}

			if (callback != null) {
				if (feed != null) {
					callback.onProgress(feed, 16777216);
				} else if (holder != null) {
					feed = holder.getFeed();
					if (feed != null) {
						callback.onProgress(feed, 16777216);
					} else if (error == null) {
						callback.onProgress(null, holder.getStatus());
					}
				} else {
					callback.onProgress(null, result);
				}
			}

		} catch (Exception ex) {
			error = ex;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// The mask keeps two bits: 16777216 passes, while 268435457 leaves 268435456 and fails. A
		// failing code with no error gives the callback no final call.
		if ((result & 0x11000000) == 16777216) {
			if (callback != null) {
				if (feed != null) {
					callback.onSuccess(feed, 16777216);
				} else {
					callback.onSuccess(null, 268435457);
				}
			}
		} else if (error != null){
			if (callback != null) {
				callback.onFailure(error, result);
			}
		}
	}
}
