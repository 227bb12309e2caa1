/*
 * SlidingDrawer that logs each touch event it receives and consumes it.
 */
package com.cyvotia.app284608.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app284608.component.AnalyticsComponent;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AnalyticsComponent.getLogger().info("CustomSlidingDrawer touched");
        // Returning true without calling super claims every touch event, so SlidingDrawer's own
        // onTouchEvent handling never runs; interception still goes to the parent class.
        return true;
    }
}
