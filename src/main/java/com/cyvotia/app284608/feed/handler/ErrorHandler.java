/*
 * Shows the error view after a failed operation. The result code in the message is turned into
 * text through ResultMessages, and the slider gets a fixed heading. Progress gives way to refresh,
 * and the view flipper switches to R.id.errorview with the message's view id and section.
 */
package com.cyvotia.app284608.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;
import com.cyvotia.app284608.cache.ResultMessages;

/**
 * Handles and highlights UI errors
 *
 */
public final class ErrorHandler implements ActivityMessageHandler {

	/**
	 * Handle error and present error view
	 */
    @Override
    public final void onActivityMessage(BaseActivity activity, Message message) {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // result, view and section all come from the message's data Bundle; getInt gives 0 for a
        // key that is absent.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ResultMessages.getMessage(activity, result));
        sliderText.setText("Aw Snap!");

        View refresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        
        // The view id and section from the message are passed to the flipper together with the
        // error view id.
        SystemManager.getInstance().getViewFlipperComponent().showView(R.id.errorview,viewId,section);
    }
}
