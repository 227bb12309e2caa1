/*
 * Loader subclass that downloads an image into its cache entry's own file, keeps that file, and
 * decodes it into an ImageResult bitmap. Keys must be ImageCacheRef instances, because getFile and
 * parse cast them to that type.
 */
package com.cyvotia.app284608.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app284608.download.Downloader;
import com.cyvotia.app284608.download.Key;
import com.cyvotia.app284608.download.Loader;
import com.cyvotia.app284608.download.Result;
import com.cyvotia.app284608.image.cache.ImageCacheRef;
import com.cyvotia.app284608.io.SkipFullyInputStream;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.File;
import java.io.InputStream;

public final class ImageLoader extends Loader {
    
    @Override
    public final boolean isTempFile() {
        return false;
    }
    
    @Override
    public final void parse(Result result, Key key, InputStream inputStream) {
        ImageResult imageResult = (ImageResult) result;
        ImageCacheRef ref = (ImageCacheRef) key;
        // The check looks at the URL text only: a key ending in jpg after lowercasing, such as
        // photo.JPG, is decoded through SkipFullyInputStream, and any other key through the plain
        // stream.
        String lowerUrl = ref.getKey().toLowerCase();
        Bitmap bitmap = null;
        try {
            if (lowerUrl.endsWith("jpg")) {
                bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(inputStream));
            } else{
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            // BitmapFactory returns null for data it cannot decode, which gets a failure status
            // instead of an exception; running out of memory also ends here, with its own status.
            if (bitmap != null) {
                imageResult.setBitmap(bitmap);
                imageResult.setStatus(16777217);
            } else {
                imageResult.setStatus(268435457);
            }
        }
        catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            imageResult.setStatus(268435472);
        }
    }

    @Override
    public final File getFile(Context context, Key key) {
        ImageCacheRef ref = (ImageCacheRef) key;
        return ref.getCacheFile(context);
    }

    @Override
    public final Result createResult() {
        return new ImageResult();
    }

    public ImageLoader(Downloader downloader) {
        super(downloader);
    }

}
