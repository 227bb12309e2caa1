package com.cyvotia.app284608.media;

import android.media.MediaPlayer;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;

public abstract class PlaybackProgressThread extends Thread {
    
    // state
    private boolean running = false;

    // parameters
    private MediaPlayer player;
    private long pollIntervalMs = 500;
    private int duration;
    private int lastPosition = -1;

    public PlaybackProgressThread(MediaPlayer player) {
        super();
        this.player = player;
        // Duration is read once; a zero duration makes onProgress receive Infinity or NaN.
        duration = player.getDuration();
        // Set here, not in run, so a shutdown() made before run starts is kept.
        this.running = true;
        // Daemon, so this thread does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            try {
                if (player.isPlaying()) {
                    int pos = player.getCurrentPosition();
                    // Reports only when the position changed, so a stalled player gives no
                    // repeated calls.
                    if (this.lastPosition != pos) {
                        AnalyticsComponent.getLogger().info("MediaPlayer current position is " + pos);
                        // For example, 30000 ms into a 120000 ms track gives 0.25.
                        this.onProgress(((float)pos) / duration);
                        this.lastPosition = pos;
                    }
                }
            } catch (IllegalStateException e) {
                // IllegalStateException means the player is no longer usable, so polling stops;
                // other errors are reported and the loop continues.
                ErrorReporter.report(e);
                running = false;
            } catch (Exception e) {
                ErrorReporter.report(e);
            }

            synchronized (this) {
                if (running) {
                    try {
                        // The wait is held under the same lock as shutdown, so notifyAll there wakes
                        // it early and the loop exits without waiting out pollIntervalMs.
                        if (paused) wait();
                        else wait(pollIntervalMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public abstract void onProgress(float percentComplete);

    private boolean paused = false;

    /**
     * Stops the polling loop and wakes the thread if it is waiting.
     */
    public final synchronized void shutdown() {
        // running is set true only by the constructor, so a stopped loop does not resume.
        running = false;
        notifyAll();
    }


    /**
     * Returns whether the polling loop is still running.
     */
    public final boolean isRunning() {
        return running;
    }
}
