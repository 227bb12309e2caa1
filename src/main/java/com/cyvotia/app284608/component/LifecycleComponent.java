/*
 * Base class for components that makes start and stop idempotent around the subclass's init and
 * release hooks. The other callbacks default to no-ops, and isEnabled defaults to true.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class LifecycleComponent implements Lifecycle {
	
	private boolean initialized = false;
	
    protected abstract boolean init(Context cxt) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
    
    @Override
    public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
    	if(!this.initialized){
        	// A false result or an exception leaves the flag unset, so the next start calls init
        	// again.
        	this.initialized = init(context);	
    	}
    }


    protected void release(Context context) throws IOException{}
    
    @Override
    public final void stop(Context context) throws IOException{
    	if(this.initialized){
    		// Cleared before release, so the component counts as stopped even if release throws.
    		this.initialized = false;
    		release(context);
    	}
    }

    @Override
    public void onForeground(Context context) {}
    
    @Override
    public void onBackground(Context context) {}
    
    @Override
    public void onPause(Context context) {}
    
    @Override
    public void onResume(Context context) {}
    
    @Override
    public boolean isEnabled(){
    	return true;
    }
}
