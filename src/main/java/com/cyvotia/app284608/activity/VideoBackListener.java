/*
 * Click listener for the video back control that acts like the Back key, but only while the
 * playback controls are visible.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class VideoBackListener implements View.OnClickListener {

	private VideoViewActivityNew activity;

	VideoBackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
	
}
