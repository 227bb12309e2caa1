/*
 * Captures the default display's metrics and the Context's Resources at init. They are not
 * refreshed on rotation or a configuration change until the component is stopped and started
 * again.
 */
package com.cyvotia.app284608.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayComponent extends LifecycleComponent {
    private DisplayMetrics metrics;
    private Resources resources;

    @Override
    protected final boolean init(Context cxt) {
        this.metrics = new DisplayMetrics();
        ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.metrics);
        this.resources = cxt.getResources();
        return true;
    }

    public final DisplayMetrics getMetrics() {
        return this.metrics;
    }

    public final Resources getResources() {
        return this.resources;
    }
}
