/*
 * Click listener for the audio bar's close control: it hides the bar only while the bar is
 * showing, and otherwise does nothing.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioBarCloseListener implements View.OnClickListener {

	private WebViewActivity activity;

	AudioBarCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.audioVisible) {
			activity.hideAudioBar();
		}
	}
	
}
