/*
 * Forwards load progress to the owning activity as message 10005 and sends failures to the error
 * reporter; success and text messages are ignored.
 */
package com.cyvotia.app284608.gallery.callback;

import android.content.Context;

import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.log.ErrorReporter;

/**
 * Notifies the hosting BaseActivity's handler when a load completes.
 */
public final class ActivityNotifyCallback implements ResultCallback {
	private Context context;

	public ActivityNotifyCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(Object result, Integer callbackId) {
	}

	@Override
	public void onProgress(Object data, Integer callbackId) {
		// A context that is not a BaseActivity has no handler, so progress is dropped silently.
		if (context instanceof BaseActivity) {
			((BaseActivity) context)
					.getHandler().sendEmptyMessage(10005);
		}
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onFailure(Exception e, Integer callbackId) {
		ErrorReporter.report(e);
	}
}
