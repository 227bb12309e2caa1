/*
 * LinearLayout that applies an alpha, read from its XML attributes, to its background every time
 * it draws.
 */
package com.cyvotia.app284608.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app284608.AttrIds;

public class TransparentLinearLayout extends LinearLayout {

    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
        // Index 0 is the first entry of AttrIds.attrIds; if the attribute is absent, the alpha is
        // 255, which is fully opaque.
        alpha = a.getInteger(0, 255);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Drawable background = getBackground();
        if (background != null) {
            // Applied before the children draw; the value runs from 0 to 255, so 128 is about half
            // see-through.
            background.setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }
}
