/*
 * Base for the app's activities: each instance builds an ActivityHandler bound to itself at
 * construction, exposes it through getHandler, and drops the title bar in onCreate. Subclasses
 * override the empty handleMessage hook.
 */
package com.cyvotia.app284608.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	
	private Handler handler;
	
	public BaseActivity() {
		super();

		handler = new ActivityHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, so subclasses call super.onCreate
		// first and set their layout afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void handleMessage(Message message) {
	}

	public final Handler getHandler() {
		return handler;
	}
}
