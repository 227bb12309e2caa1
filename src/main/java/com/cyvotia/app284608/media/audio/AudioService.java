/*
 * Android service that owns the MediaPlayer and relays its events to one registered client
 * callback. AudioServiceBinder, returned from onBind, drives the player and writes this service's
 * package-private fields. The player listeners forward prepared, buffering, seek-complete and
 * completion events, and callback failures go through reportError, which reports them and tries to
 * pass onError to the client. The playback notification is posted and cancelled under
 * notificationId, and START_STICKY asks the system to recreate the service if it is killed.
 */
package com.cyvotia.app284608.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioClientCallback;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.media.PlaybackProgressThread;

/**
 * Playback service to manage the media player and playback progress thread.
 */
public class AudioService extends Service
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {    
    /**
     * Created once per service instance and returned to every bind, so all clients act on the same
     * player and fields.
     */
    private final AudioServiceStub binder = new AudioServiceBinder(this);
    NotificationManager notificationManager;
    // Unique Identification Number for the Notification.
    // We use it on Notification start, and to cancel it.
    int notificationId = R.string.audio_service_started;
    MediaPlayer mediaPlayer;
    String title;
    String mediaUrl;
    String lastMediaUrl;
    float bufferedPercent = 0f;
    String entryUrl;
    String pageUrl;
    /**
     * Holds one client at a time; registerCallback replaces any earlier one.
     */
    IAudioClientCallback callback;
    PlaybackProgressThread progressThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AnalyticsComponent.getLogger().debug("MediaPlayerService onStartCommand");
        return START_STICKY;
    }
    
    @Override
    public void onCreate() {
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
    
    @Override
    public void onDestroy() {
        AnalyticsComponent.getLogger().debug("MediaPlayerService onDestroy");

        if (mediaPlayer != null) {
            try {
                // Releases the player directly rather than through the binder's release, so the
                // client receives no onStop here.
                mediaPlayer.release();
            } catch (Exception e) {
                reportError(e);
            }
        }
        
        cancelNotification();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (callback != null) {
            try {
                callback.onPrepared();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // Only increases are forwarded, and only while a client is registered; the player's 0-100
        // value becomes a fraction, so 45 is sent as 0.45. load and release reset bufferedPercent
        // to 0.
        if (callback != null && bufferedPercent < percent) {
            bufferedPercent = percent;
                
            try {
                callback.onBufferUpdate(((float) percent) / 100f);
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        if (callback != null) {
            try {
                callback.onSeekComplete();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (callback != null) {
            try {
                callback.onCompletion();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    /**
     * Sends the exception message to the client as onError; a failure of that call is only
     * reported, without a further callback, so reporting cannot loop.
     */
    final void reportError(Exception e) {
        ErrorReporter.report(e);
        
        if (callback != null) {
            try {
                callback.onError(e.getMessage());
            } catch (RemoteException re) {
                ErrorReporter.report(re);
            }
        }
    }
    
    final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }
}
