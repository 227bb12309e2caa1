package com.cyvotia.app284608.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	final VideoViewActivityNew videoActivity;

	ProgressTimerTask(VideoViewActivityNew videoActivity) {
		this.videoActivity = videoActivity;
	}

	@Override
	public final void run() {
		// Timer threads must not touch views, so hiding the controls is handed to the UI thread.
		videoActivity.runOnUiThread(new VideoPollRunnable(this));
	}
}
