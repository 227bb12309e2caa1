/*
 * Reacts to a broadcast by setting the shared connectivity component's state: AIRPLANE_MODE when
 * airplane mode is on, otherwise CONNECTED.
 */
package com.cyvotia.app284608.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.component.ConnectionState;
import com.cyvotia.app284608.component.ConnectivityComponent;
import com.cyvotia.app284608.util.ConnectivityUtil;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // figure out the current state and pass it to the tracker
        ConnectivityComponent component = SystemManager.getInstance().getConnectivityComponent();
        // Only airplane mode is checked here, so any other case, including having no network at
        // all, is reported as CONNECTED.
        if (ConnectivityUtil.isAirplaneModeOn(context)) {
            AnalyticsComponent.getLogger().info("Airplane mode on");
            component.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            component.setState(ConnectionState.CONNECTED);
        }
    }
}
