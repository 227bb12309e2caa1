package com.cyvotia.app284608.activityhandler;

import android.os.Message;

import com.cyvotia.app284608.activity.BaseActivity;

/**
 * Handles Messages from an activity
 */
public interface ActivityMessageHandler {

    /**
     * Called when an message was sent from an activity
     * @param activity the activity sending the message
     * @param msg the message
     */
    public void onActivityMessage(BaseActivity activity, Message msg);

}
