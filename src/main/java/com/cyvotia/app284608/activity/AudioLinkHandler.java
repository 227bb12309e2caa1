/*
 * Handles a tap on the page's audio link by showing the audio bar and loading this entry's audio,
 * unless that same audio is already playing. Different audio that is playing is released first.
 * The bar then switches to a spinner, with the seek bar reset, until the player's callbacks update
 * it again.
 */
package com.cyvotia.app284608.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.webview.UrlActionListener;

final class AudioLinkHandler implements UrlActionListener {

	private WebViewActivity activity;

	AudioLinkHandler(WebViewActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onUrlAction(String requestUrl) {
        activity.showAudioBar();
        boolean playerRunning = activity.audioPlayer.isPlaying();
        boolean differentAudio;
        String currUrl = activity.audioPlayer.getCurrentMediaUrl();
        // A null current URL counts as different audio, so the entry's audio is loaded in that
        // case.
        if (currUrl != null
                && activity.entry.getPlayableAudioUrl().equals(currUrl)) {
            differentAudio = false;
        } else {
            differentAudio = true;
        }

        // If playing different audio, stop current audio.
        if (differentAudio && playerRunning) {
            activity.audioPlayer.release();
        }
        // If not playing or playing different audio.
        if (!playerRunning || differentAudio) {
            View audioBar = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView) audioBar
                    .findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView) audioBar
                    .findViewById(R.id.audiobar_pause);
            ProgressBar progressBar = (ProgressBar) audioBar
                    .findViewById(R.id.audiobar_spinner);

            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            // set the seekbar to the start
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);

            activity.audioPlayer.load();

        }
    }
}
