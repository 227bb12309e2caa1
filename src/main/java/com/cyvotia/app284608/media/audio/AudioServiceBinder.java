/*
 * Implements the service's remote interface by working on the AudioService fields directly. A
 * client calls init to record the track, load to build a new MediaPlayer and prepare it
 * asynchronously, then play once prepared. play and resume start the player, post a notification
 * that opens the entry or the main screen and notify the client, and play also keeps a progress
 * thread running; pause and release cancel the notification. Failures in seekTo, getDuration,
 * isPlaying and play rebuild the player from the current mediaUrl through load.
 */
package com.cyvotia.app284608.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioClientCallback;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.FeedLaunchActivity;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.util.StringUtils;

/**
 * Implementation of {@link AudioServiceStub}.
 */
final class AudioServiceBinder extends AudioServiceStub {
    /**
     * Package-visible so MediaPlayerProgressThread can reach the callback and reportError through
     * its owner.
     */
    final AudioService service;

    AudioServiceBinder(AudioService service) {
        super();
        this.service = service;
    }

    @Override
    public final void init(String pageUrl, String mediaUrl, String title, String entryUrl) {
        try {
            AnalyticsComponent.getLogger().debug("MediaPlayerService init for " + entryUrl);
            // Keeps the outgoing URL before it is overwritten: init with B after A leaves
            // lastMediaUrl at A and mediaUrl at B; a blank previous URL is not copied.
            if (!StringUtils.isBlank(service.mediaUrl)) {
                service.lastMediaUrl = service.mediaUrl;
            }
            service.mediaUrl = mediaUrl;
            service.pageUrl = pageUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final String getMediaUrl() {
        // Prefers lastMediaUrl, so after switching from A to B but before B plays this still
        // returns A; play then sets lastMediaUrl to mediaUrl.
        if (!StringUtils.isBlank(service.lastMediaUrl)) {
            return service.lastMediaUrl;
        } else {
            return service.mediaUrl;
        }
    }

    @Override
    public final void seekTo(int position) {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.seekTo(position);
            }
        } catch (Exception e) {
            // The player is rebuilt before the error is reported, and the new player must finish
            // preparing before it can seek.
            load();
            service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        if (service.mediaPlayer != null) {
            try {
                return service.mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                // MediaPlayer throws IllegalStateException when called in an invalid state; the
                // player is rebuilt and 0 returned for now.
                load();
            }
        }
        
        return 0;
    }

    @Override
    public final float getBufferedPercent() {
        // A fraction from 0 to 1, as converted in AudioService.onBufferingUpdate.
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        try {
            if (service.mediaPlayer != null) {
                if (service.mediaPlayer.isPlaying()) {
                    return true;
                }
            }
        } catch (IllegalStateException e) {
            load();
        }
        
        return false;
    }
    
    @Override
    public final void load() {
        try {
            if (service.mediaPlayer != null) {
                // Releasing the old player also cancels the notification, sends onStop to the
                // client and shuts down the progress thread.
                release();
            }
            
            // Reset so the increase-only check in onBufferingUpdate accepts the new stream's lower
            // values.
            service.bufferedPercent = 0f;
            service.mediaPlayer = new MediaPlayer();
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            // Preparation runs asynchronously; AudioService.onPrepared tells the client when play
            // can be called.
            service.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void startTracking() {
        ensureProgressThread();
    }
    
    @Override
    public final void stopTracking() {
        // Ends progress events without touching playback; startTracking can start a new thread
        // later.
        if (service.progressThread != null) {
            service.progressThread.shutdown();
            service.progressThread = null;
        }
    }

    @Override
    public final void play() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.start();
                // Any existing notification is cancelled, then a new one is built for this start.
                service.cancelNotification();

                CharSequence text = service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
                Intent notificationIntent;

                // With an entry URL the notification opens FeedLaunchActivity with the page and
                // entry URLs as extras; without one it opens MainActivity.
                if (!StringUtils.isBlank(service.entryUrl)) {
                    notificationIntent = new Intent(service, FeedLaunchActivity.class);
                    Bundle data = new Bundle();
                    data.putString("url", service.pageUrl);
                    data.putString("entry_url", service.entryUrl);
                    AnalyticsComponent.getLogger().debug("Audio Service setting notification for entry [" + data.toString() + "]");
                    notificationIntent.putExtras(data);
                } else {
                    notificationIntent = new Intent(service, MainActivity.class);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 268500992);
                // Set the info for the views that show in the notification panel.
                notification = Notification.Builder.recoverBuilder(service, notification).setContentTitle(service.title).setContentText(service.getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();
                service.notificationManager.notify(service.notificationId, notification);

                if (service.callback != null) {
                    service.callback.onStart();
                }

                // Records the now-playing URL so getMediaUrl reports it and a later init keeps it
                // as the previous URL.
                service.lastMediaUrl = service.mediaUrl;
                ensureProgressThread();
            }
        } catch (Exception e) {
            service.reportError(e);
            // On any failure the error is reported first, then the player is rebuilt from
            // mediaUrl.
            load();
        }
    }
    
    private void ensureProgressThread() {
        // An existing thread is reused while it is still running; otherwise a new one is bound to
        // the current player, if there is one.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.mediaPlayer != null) {
                // The new thread is tied to this player instance; release shuts it down when the
                // player goes away.
                service.progressThread = new MediaPlayerProgressThread(this, service.mediaPlayer);
                service.progressThread.start();
            }
        }
    }
    
    @Override
    public final void pause() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.pause();
                // Removed on pause; resume posts it again.
                service.cancelNotification();

                if (service.callback != null) {
                    service.callback.onPause();
                }
            }
        } catch (Exception e) {
            service.reportError(e);
        }
    }
    
    @Override
    public final void resume() throws RemoteException {
        if (service.mediaPlayer != null) {
                service.mediaPlayer.start();
                service.cancelNotification();

                CharSequence text = service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

                Intent notificationIntent;

                if (!StringUtils.isBlank(service.entryUrl)) {
                    notificationIntent = new Intent(service, FeedLaunchActivity.class);
                    Bundle data = new Bundle();
                    data.putString("url", service.pageUrl);
                    data.putString("entry_url", service.entryUrl);
                    AnalyticsComponent.getLogger().debug("Audio Service setting notification for entry [" + data.toString() + "]");
                    notificationIntent.putExtras(data);
                } else {
                    notificationIntent = new Intent(service, MainActivity.class);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 268500992);
                // Set the info for the views that show in the notification panel.
                notification = Notification.Builder.recoverBuilder(service, notification).setContentTitle(service.title).setContentText(service.getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();
                service.notificationManager.notify(service.notificationId, notification);

                if (service.callback != null) {
                    service.callback.onResume();
                }
        }
    }

    @Override
    public final void release() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.release();
                // A released player cannot be used again, so later calls find no player.
                service.mediaPlayer = null;
                service.cancelNotification();
                
                if (service.callback != null) {
                    service.callback.onStop();
                }
                
                if (service.progressThread != null) {
                    service.progressThread.shutdown();
                    service.progressThread = null;
                }
            }
            
            // Reset even when there is no player, so the next load starts buffer progress from 0.
            service.bufferedPercent = 0f;
        } catch (Exception e) {
            service.reportError(e);
        }
    }
    
    @Override
    public final void registerCallback(IAudioClientCallback cb) {
        // Replaces any earlier callback; only the latest client receives events.
        service.callback = cb;
    }

    @Override
    public final void unregisterCallback() {
        // Clears whichever callback is current, even one registered by another client.
        service.callback = null;
    }
}
