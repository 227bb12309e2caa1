/*
 * Callback pair that receives the outcome of a PostMessageTask.
 */
package com.cyvotia.app284608.messagepostage;

public interface PostResultListener {
	abstract void onSuccess();
	abstract void onFailure();
}
