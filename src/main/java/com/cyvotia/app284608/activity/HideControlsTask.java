package com.cyvotia.app284608.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {

	final VideoViewActivityNew videoActivity;

	HideControlsTask(VideoViewActivityNew videoActivity) {
		this.videoActivity = videoActivity;
	}

	@Override
	public final void run() {
		// Timer threads must not touch views, so hiding the controls is handed to the UI thread.
		videoActivity.runOnUiThread(new HideControlsRunnable(this));
	}
}
