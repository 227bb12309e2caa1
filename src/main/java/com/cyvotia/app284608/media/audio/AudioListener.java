package com.cyvotia.app284608.media.audio;

/**
 * Observer to listen to audio playback events.
 */
public interface AudioListener {
    /**
     * Called when successfully connected to the audio service.
     */
    void onConnected();
    
    /**
     * Called when received start event on the specified media.
     */
    void onStart();
    
    /**
     * Called when received pause event on the specified media.
     */
    void onPause();
    
    /**
     * Called when received resume event on the specified media from paused state.
     */
    void onResume();
    
    /**
     * Called when received completion event on the specified media.
     */
    void onCompletion();
    
    /**
     * Called when error occurred on the specified media.
     *
     * @param error the error description
     */
    void onError(String error);
    
    /**
     * Called when the media is ready for playback.
     */
    void onPrepared();

    /**
     * Called when playback progress changed.
     *
     * @param progress the playback progress which is the played percentage of
     *                 the playback length
     */
    void onProgress(float progress);

    /**
     * Called when buffer updated.
     *
     * @param percent the buffered percentage of the playback length
     */
    void onBufferUpdate(float percent);
}
