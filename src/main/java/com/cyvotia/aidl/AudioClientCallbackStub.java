package com.cyvotia.aidl;

import android.os.Binder;

/**
 * Binder base of the client callback the audio service calls in the same process.
 */
public abstract class AudioClientCallbackStub extends Binder implements IAudioClientCallback {
}
