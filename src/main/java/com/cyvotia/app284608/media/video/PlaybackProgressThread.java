package com.cyvotia.app284608.media.video;

import android.widget.VideoView;

/**
 * Thread which monitors playback progress on {@link VideoView}. This class invokes
 * {@link #onProgress(float)} whenever current playback position changes on the video
 * view and also provides the buffered percentage by invoking {@link #onBufferUpdate(float)}.
 */
public abstract class PlaybackProgressThread extends Thread {
    private VideoView video;
    private boolean running = false;
    private int duration;
    private long pollInterval = 500L;
    private int lastPosition = -1;
    private int lastBufferPercentage = -1;
    private boolean paused = false;

    /**
     * Create a new thread to monitoring the playback progress on the specified
     * video view, the polling interval for checking the progress is default to
     * 500 millisecond
     *
     * @param view the video view to monitor the playback progress
     */
    public PlaybackProgressThread(VideoView view) {
        video = view;
        // Duration is read once here, and every progress value divides by it. For example,
        // position 30000 ms over duration 120000 ms gives 0.25.
        duration = view.getDuration();
        // Set here, not in run, so a shutdown() made before run starts is kept.
        running = true;
        // Daemon, so this polling loop alone never keeps the process alive.
        setDaemon(true);
    }
    
    @Override
    public void run() {
        while (running) {
            if (video.isPlaying()) {
                int curPos = video.getCurrentPosition();
                
                // Progress fires only when the position moved since the last poll, so a stalled
                // player produces no repeated calls.
                if (lastPosition != curPos) {
                    onProgress(((float) curPos) / duration);
                    lastPosition = curPos;
                }
            }

            // Buffering is polled even when the view is not playing, so buffer changes before
            // start or while paused are still reported.
            int bufferPercentage = video.getBufferPercentage();
            
            if (lastBufferPercentage != bufferPercentage) {
                onBufferUpdate((float) bufferPercentage);
                lastBufferPercentage = bufferPercentage;
            }

            synchronized (this) {
                // Running is checked again under the lock so that a shutdown() made just before
                // this point is not missed by a wait that nobody will wake.
                if (running) {
                    try {
                        // While paused, the wait has no timeout; only resumeProgress() or
                        // shutdown() wakes it. Interrupts are ignored and the loop polls again.
                        if (paused) {
                            wait();
                        } else {
                            wait(pollInterval);
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Called when the playback postion in the video view changed.
     *
     * @param progress the playback position in percentage
     */
    public abstract void onProgress(float progress);

    /**
     * Called when the buffered percentage from the video view changed.
     *
     * @param percent the buffered percentage
     */
    public abstract void onBufferUpdate(float percent);
    
    /**
     * This takes effect at the next wait; the poll already under way still finishes.
     */
    public final synchronized void pause() {
        paused = true;
    }
    
    public final synchronized void resumeProgress() {
        paused = false;
        notifyAll();
    }
    
    public final synchronized void shutdown() {
        running = false;
        notifyAll();
    }
}
