/*
 * Holds one AndroidLogger, created with the component and reset on each init, and exposes it
 * statically.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.logging.AndroidLogger;
import com.cyvotia.app284608.logging.Logger;

public final class AnalyticsComponent extends LifecycleComponent {
    private AndroidLogger logger;

    public AnalyticsComponent() {
        this.logger = new AndroidLogger();
    }

    @Override
    protected final boolean init(Context cxt) {
        if (this.logger != null) {
            this.logger.reset();
        }
        return true;
    }

    /**
     * Looks the component up under SystemManager.loggerId; that entry must be an
     * AnalyticsComponent or the cast fails.
     */
    public static final Logger getLogger() {
        return ((AnalyticsComponent) SystemManager.getInstance().getComponent(SystemManager.loggerId)).logger;
    }
}
