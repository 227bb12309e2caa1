/*
 * Adds success, failure and progress notices to message delivery, each tagged with a callback id.
 */
package com.cyvotia.app284608.callback;

/**
 * @see MessageCallback
 */
public interface ResultCallback extends MessageCallback {
    public void onSuccess(Object result, Integer callbackId);
    public void onFailure(Exception e, Integer callbackId);
    public void onProgress(Object data, Integer callbackId);
}
