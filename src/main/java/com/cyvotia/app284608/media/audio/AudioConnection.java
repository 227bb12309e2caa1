/*
 * Completes the controller's connection once Android delivers the binder. It stores the service
 * interface on the controller, registers the controller's callback, sends the stored track details
 * through initService and then tells the listener it is connected. On disconnection it only clears
 * the controller's service reference, after which the controller's null-checked queries return
 * their defaults.
 */
package com.cyvotia.app284608.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app284608.log.ErrorReporter;

/**
 * Implementation of {@link ServiceConnection}.
 */
final class AudioConnection implements ServiceConnection {
    private AudioController controller;

    AudioConnection(AudioController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        try {
            controller.service = AudioServiceStub.asInterface(service);
            // Registered before initService so that an onError raised through reportError during
            // init already reaches this client.
            controller.service.registerCallback(controller.callback);
            controller.initService();
            
            if (controller.listener != null) {
                controller.listener.onConnected();
            }
        } catch (Exception e) {
            // Any failure, including a RemoteException from registration, is reported here and
            // onConnected is skipped.
            ErrorReporter.report(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        controller.service = null;
    }
}
