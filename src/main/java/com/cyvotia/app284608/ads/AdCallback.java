package com.cyvotia.app284608.ads;

/**
 * A simple callback interface for ad implementations.
 */
public interface AdCallback {
    /**
     * Invoked when an ad has completed loading.
     */
    public void onComplete();
}
