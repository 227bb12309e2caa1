/*
 * Each method declares RemoteException, as a binder call can. AudioClientCallbackStub is the
 * Binder base that implementations extend, and IAudioService.registerCallback is where an
 * implementation is handed over.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * Playback events the audio service sends back to its registered client.
 */
public interface IAudioClientCallback {
    void onStart() throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onResume() throws RemoteException;

    void onStop() throws RemoteException;

    void onProgress(float progress) throws RemoteException;

    void onPrepared() throws RemoteException;

    void onPause() throws RemoteException;

    void onError(String error) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onBufferUpdate(float percent) throws RemoteException;
}
