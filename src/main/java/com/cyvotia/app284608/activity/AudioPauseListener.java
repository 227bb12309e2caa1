/*
 * Click listener that pauses the activity's audio player, but only while the audio bar is marked
 * visible; other clicks are ignored.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioPauseListener implements View.OnClickListener {

	private WebViewActivity activity;

	AudioPauseListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.audioVisible) {
			activity.audioPlayer.pause();
		}
	}
	
}
