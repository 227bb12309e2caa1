/*
 * BitmapDrawable that keeps its own reference to the bitmap, so it can skip drawing once that
 * bitmap is null or recycled.
 */
package com.cyvotia.app284608.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bitmap;

    public SafeBitmapDrawable(final Resources res, final Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(final Canvas canvas) {
        // Drawing a recycled bitmap throws, so in that case draw does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    public final boolean isBitmapRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
