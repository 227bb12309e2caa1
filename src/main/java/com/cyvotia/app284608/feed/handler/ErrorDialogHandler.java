/*
 * Reports a failure in a dialog: the slider's progress indicator is hidden, the refresh control is
 * shown, and the message's "text" string is displayed.
 */
package com.cyvotia.app284608.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;
import com.cyvotia.app284608.util.DialogUtils;

/**
 * Handles and highlights UI errors
 *
 */
public final class ErrorDialogHandler implements ActivityMessageHandler {

	@Override
	public final void onActivityMessage(BaseActivity activity, Message message) {
        View refresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        
		// The text is read from the "text" key of the message's data Bundle; the lookups above
		// expect both slider views in the activity layout, or setVisibility throws
		// NullPointerException.
		DialogUtils.showErrorDialog(activity, message.getData().getString("text"));
	}

}
