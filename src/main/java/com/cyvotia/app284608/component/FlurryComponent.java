/*
 * Starts and ends FlurryAgent sessions as the app moves to the foreground and background, and
 * reports errors while a session is open. The enabled flag is read from settings on every call,
 * while the id is read once and cached.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.util.ExceptionUtils;
import com.flurry.android.FlurryAgent;

public final class FlurryComponent extends LifecycleComponent {
	private static final FlurryComponent instance = new FlurryComponent();
	private String flurryId = null;
	private boolean sessionStarted = false;

	/**
	 * Reads flurry.id on first use; settings must already be loaded, because a null ConfigManager
	 * here throws NullPointerException.
	 */
	private final String getFlurryId() {
		if(this.flurryId == null){
			ConfigManager config = SystemManager.getInstance().getConfigComponent().getSettings();
			this.flurryId = config.getRawString("flurry.id");
		}
		return this.flurryId;
	}
	
	private static boolean isFlurryEnabled(){
		ConfigManager config = SystemManager.getInstance().getConfigComponent().getSettings();
		if(config != null){
			return config.getBoolean("flurry.enabled");
		}
		return false;
	}
	
	@Override
	protected final boolean init(Context cxt) {
		getFlurryId();
		return true;
	}
	
	public final void reportError(Throwable err){
		if(isFlurryEnabled() && this.sessionStarted){
			String message = err.getMessage();
			if(message == null) message = err.getClass().getSimpleName();
			String stackTrace = ExceptionUtils.getStackTraceString(err);
			// The trace is cut to its first 255 characters; for example, a 400-character trace
			// keeps indices 0 to 254.
			if(stackTrace != null && stackTrace.length() > 255){
				stackTrace = stackTrace.substring(0,255);
			}
			FlurryAgent.onError(message, stackTrace, err.getClass().getSimpleName());
		}
	}
	
	@Override
	public final void onForeground(Context context){
		super.onForeground(context);
		if(isFlurryEnabled()){
			AnalyticsComponent.getLogger().info("Flurry start session");
			FlurryAgent.onStartSession(context, getFlurryId());
			this.sessionStarted = true;
		}
	}
	
	@Override
	public final void onBackground(Context context){
		super.onBackground(context);		
		if(isFlurryEnabled()){
			// Only a session started by onForeground is ended, so an unmatched background call
			// does nothing.
			if(this.sessionStarted){
				AnalyticsComponent.getLogger().info("Flurry end session");
				FlurryAgent.onEndSession(context);
				this.sessionStarted = false;
			}
		}
	}
}
