/*
 * Result callback for a load started from FeedLaunchActivity. On success it opens the stored
 * intent and closes the launching activity without a transition. Failures are only reported, and
 * progress and message callbacks do nothing.
 */
package com.cyvotia.app284608.activity;

import android.content.Intent;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.log.ErrorReporter;

final class FeedLaunchListener implements ResultCallback {

		private FeedLaunchActivity activity;
		private Intent intent;

		FeedLaunchListener(FeedLaunchActivity activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public final void onFailure(Exception e, Integer callbackId) {
			ErrorReporter.report(e);
		}

		@Override
		public final void onSuccess(Object value, Integer callbackId) {
			// The target is started before this activity finishes; the zero animation ids suppress
			// the transition.
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}

		@Override
		public final void onProgress(Object value, Integer callbackId) {
		}

		@Override
		public final void onMessage(String cancelInfo) {
		}
}
