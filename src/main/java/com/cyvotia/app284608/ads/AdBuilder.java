package com.cyvotia.app284608.ads;

import android.app.Activity;
import android.view.View;

/**
 * An interface for creating and loading an ad view.
 */
public interface AdBuilder {

    /**
     * Create the view for the ad and return it.
     */
    public View createView(Activity activity);

    /**
     * Implement a loading behaviour for the returned ad, using
     * the returned view.
     */
    public void bindView(View view, AdCallback callback);
}
