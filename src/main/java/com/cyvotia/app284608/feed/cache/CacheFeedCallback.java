package com.cyvotia.app284608.feed.cache;

import com.cyvotia.app284608.callback.ResultCallback;

/**
 * Basic feed callback to handle caching our feeds
 *
 */
final class CacheFeedCallback implements ResultCallback {

	private FeedCache cache;
	private ResultCallback callback;
	
	/**
	 * Initialize callback
	 */
	CacheFeedCallback(FeedCache cache, ResultCallback callback) {
		// Each event is forwarded to the wrapped callback.
		this.cache = cache;
		this.callback = callback;
	}

	/**
	 * Triggers on success feed processing
	 */
	@Override
	public final void onSuccess(Object obj, Integer result) {
		CacheFeedRef feedRef = (CacheFeedRef) obj;
		// The reference is unwrapped so the outer callback receives the Feed, which may be null.
		// The reference must be a CacheFeedRef.
		callback.onSuccess(feedRef.getFeed(), result);
	}
	
	/**
	 * Triggers when still processing
	 */
	@Override
	public final void onProgress(Object obj, Integer progress) {
		CacheFeedRef feedRef = (CacheFeedRef) obj;
		// Progress is unwrapped the same way as success.
		callback.onProgress(feedRef.getFeed(), progress);
	}
	/**
	 * Triggers when we receive a message
	 */
	@Override
	public final void onMessage(String message) {
		callback.onMessage(message);
	}
	
	/**
	 * Triggers on error
	 */
	@Override
	public final void onFailure(Exception e, Integer result) {
		callback.onFailure(e, result);
	}

}
