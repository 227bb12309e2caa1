/*
 * Posts message 10002 to the activity's handler on every progress call and reports failures;
 * success and text callbacks do nothing. The activity must be non-null, since onProgress uses it
 * without a check.
 */
package com.cyvotia.app284608.gallery.callback;

import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.log.ErrorReporter;

public final class ActivityRefreshCallback implements ResultCallback {
	private BaseActivity activity;

	public ActivityRefreshCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result, Integer callbackId) {}

	@Override
	public void onProgress(Object data, Integer callbackId) {
		activity.getHandler().sendEmptyMessage(10002);
	}

	@Override
	public void onMessage(String message) {}

	@Override
	public void onFailure(Exception e, Integer callbackId) {
		ErrorReporter.report(e);
	}
}
