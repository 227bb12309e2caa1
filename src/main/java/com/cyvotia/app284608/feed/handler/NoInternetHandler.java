/*
 * Switches the activity to the error view with a fixed "No Internet Connection" text in both the
 * error and slider labels, and swaps progress for refresh.
 */
package com.cyvotia.app284608.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;

public final class NoInternetHandler implements ActivityMessageHandler {

    @Override
    public final void onActivityMessage(BaseActivity activity, Message message) {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // An absent "view" key gives 0 and an absent "section" key gives null; both go to the
        // flipper with R.id.errorview.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");

        View refresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        // The slider stops showing loading, which also expects both views to exist in the layout.
        progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getViewFlipperComponent().showView(R.id.errorview,viewId,section);
    }
}
