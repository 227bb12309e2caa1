/*
 * Play/pause toggle that acts only while the controls are visible and the video is prepared. It
 * pauses the video if it is playing and starts it otherwise, then sets the button icon to the
 * action the next tap will perform.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

import com.cyvotia.app284608.R;

final class VideoPlayPauseListener implements View.OnClickListener {

	private VideoViewActivityNew activity;
	
	VideoPlayPauseListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.controlsVisible && activity.prepared) {
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);					
			}
		}
	}
	
}
