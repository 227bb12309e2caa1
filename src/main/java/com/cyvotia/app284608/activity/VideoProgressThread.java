/*
 * Maps PlaybackProgressThread reports onto the video seek bar: playback on the primary bar, buffer
 * on the secondary. It also picks between showing the buffering message and starting playback on
 * the UI thread.
 */
package com.cyvotia.app284608.activity;

import android.widget.VideoView;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.media.video.PlaybackProgressThread;

final class VideoProgressThread extends PlaybackProgressThread {

	final VideoPreparedListener preparedListener;
	
	VideoProgressThread(VideoPreparedListener preparedListener, VideoView videoView) {
		super(videoView);
		this.preparedListener = preparedListener;
	}

	@Override
	public final void onProgress(float progress) {
		// progress is a fraction: with max 1000, 0.25 gives 250.
		int newProgress = (int) (preparedListener.seekBar.getMax() * progress);
		preparedListener.seekBar.setProgress(newProgress);
	}
	
	@Override
	public final void onBufferUpdate(float percent) {
		AnalyticsComponent.getLogger().debug("Video buffer at " + percent);
		// Otherwise the report calls setPrepared and then starts playback.
		if (preparedListener.activity.prepared || (preparedListener.activity.bufferPercent > 0 && percent <= 10)) {
			// Scales 0–10 percent to 0–100: 5 shows as 50.
			float curPercent = percent / 10.0f * 100.0f;
			preparedListener.activity.runOnUiThread(new BufferingMessageRunnable(this, curPercent));
		} else {
			VideoViewActivityNew.setPrepared(preparedListener.activity);
			preparedListener.activity.runOnUiThread(new PlaybackStartRunnable(this));
		}
		// percent is out of 100 here: with max 1000, 40 gives 400.
		int newProgress = (int) (preparedListener.seekBar.getMax() * (percent / 100));
		preparedListener.seekBar.setSecondaryProgress(newProgress);
	}
}
