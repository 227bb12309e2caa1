/*
 * When playback reaches the end, rewinds the video to its start and sets the toggle button back to
 * the play icon, so the next tap starts it again.
 */
package com.cyvotia.app284608.activity;

import android.media.MediaPlayer;

import com.cyvotia.app284608.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private VideoViewActivityNew activity;
	
	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);		
	}

}
