/*
 * Shows a loading screen, starts the shared system and its database component, and then prepares
 * an intent for WebViewActivity carrying every incoming extra. It asks the feed manager to refresh
 * the feed at the "url" extra, passing a FeedLaunchListener that holds the prepared intent. Any
 * failure is reported, and the activity then binds to the audio service to release it and unbind.
 */
package com.cyvotia.app284608.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			this.setContentView(R.layout.loading_screen);

			this.getWindow().setWindowAnimations(0);

			SystemManager.getInstance().start(this);

			SystemManager.getInstance().getDatabaseComponent().start(this);

			// kick off the feed loading process.

			Intent intent = new Intent(this, WebViewActivity.class);

			intent.putExtras(this.getIntent().getExtras());

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// is this a URL load? Or WebView?
			String entryId = this.getIntent().getExtras().getString("id");

			// An existing "entry_url" wins; only when it is absent is "id" copied in, e.g. id "42"
			// with no entry_url gives entry_url "42".
			if (this.getIntent().getExtras().getString("entry_url") == null
					&& entryId != null) {
				intent.putExtra("entry_url", entryId);
			}

			String url = this.getIntent().getExtras().getString("url");

			SystemManager.getInstance().getFeedComponent().getFeedManager().refreshFeed(url,
					new FeedLaunchListener(this, intent));
		} catch (Exception ex) {
			ErrorReporter.report(ex);

			// Nested try, so a failure while shutting down audio is reported instead of escaping
			// onCreate.
			try {
				// kill the audio service
				AudioController controller = new AudioController();
				controller.bindToService();
				controller.release();
				controller.unbindFromService();
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
}
