/*
 * Progress thread for the audio service that passes each progress value to the service's current
 * client callback. The callback is read on every call, so later registration or unregistration
 * takes effect at once, and failures go through the service's reportError.
 */
package com.cyvotia.app284608.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app284608.media.PlaybackProgressThread;

/**
 * Audio service specific implementation of {@link PlaybackProgressThread}.
 */
final class MediaPlayerProgressThread extends PlaybackProgressThread {
    private AudioServiceBinder owner;

    MediaPlayerProgressThread(AudioServiceBinder owner, MediaPlayer player) {
        super(player);        
        this.owner = owner;
    }

    @Override
    public final void onProgress(float progress) {
        if (owner.service.callback != null) {
            try {
                owner.service.callback.onProgress(progress);
            } catch (Exception e) {
                owner.service.reportError(e);
            }
        }
    }
}
