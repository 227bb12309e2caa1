/*
 * Client-side handle for the audio service. start() records the track details, starts the service
 * and binds to it; once AudioConnection stores the service, initService pushes those details and
 * the other methods forward playback commands over it. isPlaying, getDuration and
 * getBufferedPercent return false or zero while no service is connected, whereas load, play,
 * pause, seekTo and release call the service directly and fall into their catch blocks when it is
 * absent. stop() releases the player and stops the service only when nothing is playing, so
 * playback can continue after the binding is dropped.
 */
package com.cyvotia.app284608.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioClientCallbackStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app284608.log.ErrorReporter;

/**
 * Controller for controlling audio playback on client side.
 */
public final class AudioController {
    private Context context;
    private Intent serviceIntent = null;
    /**
     * Set by AudioConnection on connect and cleared on disconnect; the null-checked methods return
     * defaults while it is null.
     */
    IAudioService service = null;
    /**
     * Result of bindService; unbindFromService calls unbindService only while this is true and
     * then clears it.
     */
    private boolean bound = false;
    AudioListener listener = null;
    /**
     * Written only by AudioClientCallback and only increased there; getBufferedPercent asks the
     * service instead of reading this field.
     */
    float bufferedPercent = 0f;
    /**
     * True from a successful bind until release(); release() calls the service only while it is
     * set.
     */
    private boolean started = false;
    private String entryUrl, title, pageUrl, mediaUrl, cachedMediaUrl;
    
    final AudioClientCallbackStub callback = new AudioClientCallback(this);
    private ServiceConnection connection = new AudioConnection(this);

    /**
     * Prefers the service's answer, which may be the previously played URL; falls back to the URL
     * passed to start() when disconnected or when the call fails.
     */
    public final String getCurrentMediaUrl() {
        if (service != null) {
            try {
                return service.getMediaUrl();
            } catch (RemoteException e) {
                ErrorReporter.report(e);
            }
        }
        
        return cachedMediaUrl;
    }

    /**
     * Start playback on the specified <code>mediaUrl</code>.
     *
     * @param context the Android context can be used to bind to service
     * @param pageUrl the page URL which the media URL belongs to
     * @param title the media title
     * @param entryUrl the entry URL opened from the notification
     * @param mediaUrl the media URL to be played
     * @param listener the audio listener to get notified for the playback event
     */
    public final void start(Context context, String pageUrl, String title, String entryUrl, String mediaUrl, AudioListener listener) {
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.pageUrl = pageUrl;
        this.title = title;
        this.cachedMediaUrl = mediaUrl;
        this.entryUrl = entryUrl;
        // The service is started as well as bound so it keeps running after unbindFromService when
        // playback continues.
        serviceIntent = new Intent(context, AudioService.class);
        context.startService(serviceIntent);
        
        // Binding completes asynchronously: service stays null until
        // AudioConnection.onServiceConnected runs, so commands issued straight after start() land
        // in their catch blocks.
        boolean success = bindToService();

        if (!success) {
            if (listener != null) {
                listener.onError("Failed to bind to audio service");
            }
        } else {
            started = true;
        }
    }

    /**
     * Get the buffered percentage in the service.
     *
     * @return the buffered percentage
     */
    public final float getBufferedPercent() {
        try {
            if (service != null) {
                return service.getBufferedPercent();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        
        return 0f;
    }

    public final int getDuration() {
        try {
            if (service != null) {
                return service.getDuration();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        
        return 0;
    }

    public final boolean isPlaying() {
        try {
            if (service != null) {
                if (service.isPlaying()) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        
        return false;
    }

    public final void startTracking() {
        try {
            if (service != null) {
                service.startTracking();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void stopTracking() {
        try {
            if (service != null) {
                service.stopTracking();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Unlike the other commands, a failure here also reaches the listener as onError with the
     * exception message.
     */
    public final void load() {
        try {
            service.load();
        } catch (Exception e) {
            ErrorReporter.report(e);
            
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }
    
    public final void play() {
        try {
            service.play();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    /**
     * started is cleared even when the remote release throws, so a second call does nothing.
     */
    public final void release() {
        if (started) {
            try {
                service.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            
            started = false;
        }
    }
    
    /**
     * While playing, only the binding is dropped and the service keeps the player; otherwise the
     * player is released and the service stopped before unbinding.
     */
    public final void stop() {
        if (!isPlaying()) {
            release();
            context.stopService(serviceIntent);
        }

        unbindFromService();
    }

    public final void pause() {
        try {
            service.pause();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Seek the service to play from the specific position.
     *
     * @param position the position to start the playback
     * @see android.media.MediaPlayer#seekTo(int)
     */
    public final void seekTo(int position) {
        try {
            service.seekTo(position);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    /**
     * Called by AudioConnection after the callback is registered, sending the values stored by
     * start().
     */
    final void initService() {
        try {
            service.init(pageUrl, mediaUrl, title, entryUrl);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final boolean bindToService() {
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindFromService() {
        if (bound) {
            if (service != null) {
                try {
                    // Unregistered before unbinding so the service stops sending events to this
                    // controller's callback.
                    service.unregisterCallback();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            
            context.unbindService(connection);
            bound = false;
        }
    }
}
