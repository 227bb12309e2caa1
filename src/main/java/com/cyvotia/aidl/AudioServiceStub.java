package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of the audio service. The service runs in the app's own process, so the binder a
 * client receives is the service object itself.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

    /**
     * Returns the bound service as {@link IAudioService}; null stays null.
     */
    public static IAudioService asInterface(IBinder binder) {
        return (IAudioService) binder;
    }
}
