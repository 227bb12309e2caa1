/*
 * A client gets this interface from AudioServiceStub.asInterface, which casts the bound binder
 * itself because the service shares the app's process. Results come back through the
 * IAudioClientCallback given to registerCallback.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * Commands a client sends to the audio playback service.
 */
public interface IAudioService {
    void init(String pageUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

    String getMediaUrl() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    int getDuration() throws RemoteException;

    float getBufferedPercent() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void load() throws RemoteException;

    void startTracking() throws RemoteException;

    void stopTracking() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    void registerCallback(IAudioClientCallback cb) throws RemoteException;

    /**
     * Unlike registerCallback, it takes no argument, so the call itself names no callback.
     */
    void unregisterCallback() throws RemoteException;
}
