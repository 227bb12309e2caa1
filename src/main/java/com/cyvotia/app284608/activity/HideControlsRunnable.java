package com.cyvotia.app284608.activity;

final class HideControlsRunnable implements Runnable {

	private HideControlsTask task;

	HideControlsRunnable(HideControlsTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Runs on the UI thread, posted from HideControlsTask's timer thread.
		VideoViewActivityNew.hideControls(task.videoActivity);
	}
}
