/*
 * Bundles the Loadable to load, the callback to notify and the Context handed to load; LoadTask
 * reads all three.
 */
package com.cyvotia.app284608.cache.loader;

import android.content.Context;

import com.cyvotia.app284608.callback.ResultCallback;

public final class LoadRequest {
	private ResultCallback listener;
	private Loadable loadable;
	private Context context;

	/**
	 * Leaves every field null, so each getter then returns null.
	 */
	public LoadRequest() {
	}

	public LoadRequest(Loadable loadable, ResultCallback resultCallback,
			Context context) {
		this.listener = resultCallback;
		this.loadable = loadable;
		this.context = context;
	}

	public final ResultCallback getListener() {
		return listener;
	}

	public final Loadable getLoadable() {
		return loadable;
	}

	public final Context getContext() {
		return context;
	}
}
