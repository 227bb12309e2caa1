package com.cyvotia.app284608.activity;

import android.widget.SeekBar;

import com.cyvotia.app284608.component.AnalyticsComponent;

final class WebViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private WebViewActivity activity;

	WebViewSeekBarListener(WebViewActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            // While the user drags, played-progress updates no longer move the seek bar, because
            // onProgress skips them when userSeeking is set.
            activity.userSeeking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            AnalyticsComponent.getLogger().info("Seek bar is at " + seekBar.getProgress());
            // what percent of the seekbar do we represent
            float seekPercent = ((float) seekBar.getProgress()) / seekBar.getMax();
            int seekToPos = 0;
            int seekPercentInt = (int) (seekPercent * 100);
            // A target past the buffered share is clamped to the buffered end. For example, with
            // max 100, progress 80, 50 buffered and duration 200000, it seeks to 100000.
            if (seekPercentInt > activity.audioPlayer.getBufferedPercent()) {
                // user selected a position that has not been downloaded, just go to max
                seekToPos = (int) ((activity.audioPlayer.getBufferedPercent() / 100.0F) * activity.audioPlayer.getDuration());
            } else {
                seekToPos = (int) (seekPercent * activity.audioPlayer.getDuration());
            }
            AnalyticsComponent.getLogger().info("MediaPlayer seeking to " + seekToPos);
            activity.audioPlayer.seekTo(seekToPos);
            // The drag is over, so played-progress updates drive the seek bar again.
            activity.userSeeking = false;
        }
    }
}
