/*
 * ImageView that notifies one registered listener each time it is laid out. When a listener is set
 * and the layout has changed, it first records the new edges in a Rect; with no listener set,
 * nothing is recorded.
 */
package com.cyvotia.app284608.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(layoutListener != null) {
            // The bounds update only on layouts that changed, but the listener is called on every
            // layout pass.
            if(changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            layoutListener.onLayout();
        }
    }

    public final void setLayoutListener(final OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface OnLayoutListener {

        /**
         * Called when this view is laid out according to its parent.
         */
        public void onLayout();
    }
}
