package com.cyvotia.app284608.callback;

/**
 * Callback interface that receives text messages.
 */
public interface MessageCallback {
    /**
     * Plain text only; ResultCallback adds result, failure and progress on top of this.
     */
    public void onMessage(String message);
}
