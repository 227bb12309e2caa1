/*
 * Result of an image load that adds the decoded bitmap, set by ImageLoader.parse and left null
 * when nothing was decoded.
 */
package com.cyvotia.app284608.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app284608.download.BaseResult;

public final class ImageResult extends BaseResult {
    
    private Bitmap bitmap;
    
    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
