package com.cyvotia.app284608.activity;

import android.widget.VideoView;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.media.video.PlaybackProgressThread;

final class VideoProgressListener extends PlaybackProgressThread {

	final VideoPreparedListener holder;
	
	VideoProgressListener(VideoPreparedListener holder, VideoView videoView) {
		super(videoView);
		this.holder = holder;
	}

	@Override
	public final void onProgress(float progress) {
		int newProgress = (int) (holder.seekBar.getMax() * progress);
		holder.seekBar.setProgress(newProgress);
	}
	
	@Override
	public final void onBufferUpdate(float percent) {
		AnalyticsComponent.getAnalytics().debug("Video buffer at " + percent);
		if (holder.activity.prepared || (holder.activity.bufferPercent > 0 && percent <= 10)) {
			float curPercent = percent / 10.0f * 100.0f;
			holder.activity.runOnUiThread(new BufferingMessageRunnable(this, curPercent));
		} else {
			VideoViewActivityNew.setPrepared(holder.activity);
			holder.activity.runOnUiThread(new PlaybackStartRunnable(this));
		}
		int newProgress = (int) (holder.seekBar.getMax() * (percent / 100));
		holder.seekBar.setSecondaryProgress(newProgress);
	}
}
