/*
 * Records whether airplane mode was on at init; other code may overwrite the state through
 * setState.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.util.ConnectivityUtil;

public final class ConnectivityComponent extends LifecycleComponent {
    private ConnectionState state;

    public ConnectivityComponent() {
        super();
        this.state = ConnectionState.CONNECTED;
    }

    @Override
    protected final boolean init(Context cxt) {
        // CONNECTED only means airplane mode was off, not that a network is reachable.
        if (ConnectivityUtil.isAirplaneModeOn(cxt)) {
            this.state = ConnectionState.AIRPLANE_MODE;
        } else {
            this.state = ConnectionState.CONNECTED;
        }
        return true;
    }

    public final ConnectionState getState() {
        return this.state;
    }

    /**
     * No check is made here, so null is stored as given.
     */
    public final void setState(ConnectionState state) {
        this.state = state;
    }
}
