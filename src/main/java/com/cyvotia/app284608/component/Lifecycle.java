/*
 * Lifecycle contract for app components: start and stop bracket the active period, the callbacks
 * relay foreground, background, pause and resume, and isEnabled reports availability.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {

    void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    void stop(Context context) throws IOException;
    
    void onForeground(Context context);
    
    void onBackground(Context context);
    
    void onPause(Context context);
    
    void onResume(Context context);
    
    boolean isEnabled();
}
