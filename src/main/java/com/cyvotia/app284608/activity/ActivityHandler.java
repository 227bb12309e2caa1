/*
 * Android Handler that passes each message it receives to the BaseActivity given at construction,
 * through that activity's handleMessage.
 */
package com.cyvotia.app284608.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

	private BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
	
}
