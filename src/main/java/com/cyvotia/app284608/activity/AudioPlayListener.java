/*
 * Click handler for the audio bar's play button; it starts playback only while the activity's
 * audioVisible flag is set.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioPlayListener implements View.OnClickListener {

	private WebViewActivity activity;

	AudioPlayListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        if (activity.audioVisible) {
            activity.audioPlayer.play();
        }
    }
}
