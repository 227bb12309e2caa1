/*
 * Video seek bar listener. Touching the bar cancels the pending hide of the controls and pauses
 * progress updates if the video is playing. Releasing the bar seeks, resumes those updates and
 * schedules the hide again.
 */
package com.cyvotia.app284608.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

	private VideoViewActivityNew activity;

	VideoSeekListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
			activity.cancelHideTask();
			
			if (activity.controlsVisible) {
				if (activity.videoView.isPlaying()) {
					activity.progressThread.pause();
				}
			}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.controlsVisible) {
				// Progress maps linearly onto the duration: progress 50 of max 100 on a 120000 ms
				// video seeks to 60000 ms.
				float percent = (float) seekBar.getProgress() / seekBar.getMax();
				int seekTo = (int) (percent * activity.videoView.getDuration());
				activity.videoView.seekTo(seekTo);
				
				if (activity.videoView.isPlaying()) {
					activity.progressThread.resumeProgress();
				}
				
				activity.scheduleHide();		
		}
	}
	
}
