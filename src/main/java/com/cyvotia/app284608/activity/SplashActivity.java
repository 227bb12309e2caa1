package com.cyvotia.app284608.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.history.HistoryEntry;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.util.StringUtils;

public class SplashActivity extends BaseActivity {

	long startTime;

	boolean loadFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset on every create so a reused instance does not start finished.
		loadFinished = false;

		try {
			// Order matters: the core component first, then each component before any config or
			// loader is used.
			SystemManager.getInstance().getLogger().start(
					this);

			// Call each component directly to get a chance to respond to the
			// onCreate event.
			SystemManager.getInstance().getConfigComponent().start(
					this);
			SystemManager.getInstance().getNavigationComponent()
					.start(this);
			SystemManager.getInstance().getCacheDirComponent().start(
					this);
			SystemManager.getInstance().getImageCacheComponent().start(
					this);
			SystemManager.getInstance().getDatabaseComponent().start(
					this);
			SystemManager.getInstance().getFeedComponent()
					.start(this);

			AnalyticsComponent.getLogger().info(
					"Splash Activity Starting");

			// no animation upon load
			this.getWindow().setWindowAnimations(0);

			// if we have a splash image, load it...otherwise it's main
			if (!StringUtils.isNullOrBlank(SystemManager.getInstance().getConfigComponent()
					.getConfig().getSplashUrl())) {
				// load the splash screen and start the timer going
				setContentView(R.layout.splash_screen);

				// start the timer thread so we will be sure to move to main
				this.startTime = System.currentTimeMillis();

				// get the max time for the splash screen
				int maxSplashTime = SystemManager.getInstance().getConfigComponent()
						.getSettings().getInt("splash.max.ms", 5000);

				// kick off the feed simultaneous to the timer thread so we
				// don't have to wait for it to get started
				String entryUrl = null;

				HistoryEntry entry = SystemManager.getInstance()
						.getNavigationComponent().getCurrentPage();

				// Preload the page the user was on, or else the first module.
				if (entry != null)
					entryUrl = entry.name;
				else {
					entryUrl = SystemManager.getInstance().getConfigComponent()
							.getConfig().getFirstModule().getUrl();
				}

				SplashLoadListener callback = new SplashLoadListener(this);
				SystemManager.getInstance().getFeedComponent().getFeedManager()
						.refreshFeed(entryUrl, callback);

				// kick off the splash timer thread
				SplashTimerThread timer = new SplashTimerThread(this,
						maxSplashTime, callback);
				// Daemon, so the timer never keeps the process alive.
				timer.setDaemon(true);
				timer.start();
			} else {
				goToMain();
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			// Any setup failure still ends up in MainActivity.
			goToMain();
		}
	}

	final void goToMain() {
		AnalyticsComponent.getLogger()
				.info("Splash screen going to main...");

		final Intent intent = new Intent(this,
				MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(intent);
		// finish() removes the splash screen from the back stack.
		finish();

		// kill the animation of going to main
		overridePendingTransition(0, 0);
	}

	@Override
	protected final void handleMessage(Message message) {
		switch (message.what) {
		case 10001:
			try {

				loadFinished = true;

				int minSplashTime = SystemManager.getInstance()
						.getConfigComponent().getSettings()
						.getInt("splash.min.ms", 3000);
				// Example: load done at 1200 ms with a 3000 ms minimum sleeps 1800 ms on the
				// handler's thread.
				long millisElapsed = System.currentTimeMillis()
						- startTime;

				// does the timer still need to run?
				if (millisElapsed < minSplashTime) {
					try {
						Thread.sleep(minSplashTime - millisElapsed);
					} catch (InterruptedException ex) {

					}
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			} finally {
				goToMain();
			}
			break;
		}
	}
}
