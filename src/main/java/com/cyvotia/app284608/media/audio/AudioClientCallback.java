/*
 * Receives playback events from the audio service and forwards them to the controller's current
 * listener. controller.listener is read afresh on each event, so a listener set by a later start()
 * receives the events that follow. Events arriving while no listener is set are dropped, and
 * seek-complete and stop are accepted but passed on nowhere. Buffer updates also raise the
 * controller's bufferedPercent, which this class only ever increases.
 */
package com.cyvotia.app284608.media.audio;

import com.cyvotia.aidl.AudioClientCallbackStub;

/**
 * Implementation of {@link com.cyvotia.aidl.IAudioClientCallback}.
 */
final class AudioClientCallback extends AudioClientCallbackStub {
    /**
     * Shared with AudioConnection; this callback reads the controller's listener and writes its
     * bufferedPercent through this reference.
     */
    private AudioController controller;

    AudioClientCallback(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStart() {
        // Copied to a local so the null check and the call see the same listener even if the field
        // changes in between.
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Accepted but not forwarded, since AudioListener has no seek-complete method.
     */
    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onResume() {
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onProgress(float progress) {
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public final void onPrepared() {
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public final void onPause() {
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public final void onError(String error) {
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public final void onCompletion() {
        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public final void onBufferUpdate(float percent) {
        // Keeps the highest value seen: updates of 0.4 then 0.3 leave bufferedPercent at 0.4,
        // though the listener still receives 0.3.
        if (percent > controller.bufferedPercent) {
            controller.bufferedPercent = percent;
        }

        AudioListener listener = controller.listener;
        if (listener != null) {
            listener.onBufferUpdate(percent);
        }
    }
}
