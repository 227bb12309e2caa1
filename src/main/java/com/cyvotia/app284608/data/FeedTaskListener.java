/*
 * Bridges a download's callbacks back into its FeedLoadTask: messages go to the task's callback,
 * failures are stored in the task's error field, and success and progress are ignored.
 */
package com.cyvotia.app284608.data;

import com.cyvotia.app284608.callback.ResultCallback;

final class FeedTaskListener implements ResultCallback {

	private FeedLoadTask owner;

	FeedTaskListener(FeedLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object data, Integer status) {
	}

	@Override
	public final void onProgress(Object data, Integer status) {
	}

	@Override
	public final void onMessage(String text) {
		this.owner.callback.onMessage(text);
	}

	@Override
	public final void onFailure(Exception exception, Integer status) {
		this.owner.error = exception;
	}
}
