/*
 * Receives download callbacks for image loads: a failure is sent to ErrorReporter, and each
 * progress event posts message 10004 to the activity's handler when the context is a BaseActivity.
 * Messages and success events are ignored.
 */
package com.cyvotia.app284608.image.callback;

import android.content.Context;

import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.log.ErrorReporter;

public final class LoadCallback implements ResultCallback {
    
    private Context context;
    
    @Override
    public final void onFailure(Exception e, Integer arg1) {
        ErrorReporter.report(e);
    }
    
    @Override
    public final void onMessage(String s) {
        // no need
    }
    
    @Override
    public final void onProgress(Object arg0, Integer count) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onSuccess(Object arg0, Integer arg1) {
        // no need
    }
    
    public LoadCallback(Context context) {
        this.context = context;
    }

}
