/*
 * Represents one cached image: it keeps a scaled thumbnail bitmap in memory and two files on disk,
 * the full image at the cache file and a PNG thumbnail beside it with a _thumb suffix. checkCache
 * reads from disk, using the thumbnail file if present and otherwise scaling the full image down.
 * fetch downloads through the cache's ImageLoader, which writes the cache file and decodes it, and
 * then stores a scaled thumbnail. The full-size bitmap is recycled after use in both paths.
 * deleteOnRemove recycles the thumbnail and can remove its file, and loadDrawable decodes the full
 * image again on demand without keeping it.
 */
package com.cyvotia.app284608.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.cache.remote.RemoteCachePersistable;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.image.decode.ImageResult;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.ui.SafeBitmapDrawable;
import com.cyvotia.app284608.util.BitmapUtils;
import com.cyvotia.app284608.util.Dimensions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class paradoxically serves as both reference and cache entry
 * 
 */
public final class ImageCacheRef extends RemoteCachePersistable {
    
    /**
     * In-memory thumbnail scaled to width by height; null until checkCache or fetch succeeds, and
     * again after deleteOnRemove.
     */
    private Bitmap bitmap;
    
    /**
     * Built lazily from bitmap by getDrawable and cleared in deleteOnRemove, so no drawable is
     * returned after the bitmap is recycled.
     */
    private SafeBitmapDrawable drawable;
    
    /**
     * Target thumbnail size in pixels passed to scaleBitmap; the factory overwrites this default
     * of 100 with the configured value.
     */
    private int width = 100;
    
    private int height = 100;
    
    /**
     * Owning cache, whose loader fetch uses; fetch dereferences it, so it must be set before fetch
     * or a NullPointerException follows.
     */
    private ImageCache cache;
    
    /**
     * Pixel size of the last full image decoded or downloaded, not of the thumbnail.
     */
    private Dimensions size;
    
/**
 * Decodes the full-size cache file on each call and wraps it without caching; returns null when
 * the file is missing or decoding fails.
 */
public final SafeBitmapDrawable loadDrawable(Context context) {
        Bitmap fullBitmap = loadFromDisk(context);
        return fullBitmap != null ? new SafeBitmapDrawable(SystemManager.getInstance().getDisplayComponent().getResources(), fullBitmap) : null;
    }

/**
 * Returns null while no thumbnail is held; once built, the same drawable is reused until
 * deleteOnRemove clears it.
 */
public final SafeBitmapDrawable getDrawable() {
        if (drawable == null && bitmap != null) {
            drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayComponent().getResources(), bitmap);
        }
        
        return drawable;
    }
    
    /**
     * Decode errors and running out of memory are both reported and yield null, so callers only
     * check the result; size changes only on a successful decode.
     */
    private Bitmap loadFromDisk(Context context) {
        File file = getCacheFile(context);
        Bitmap loadBitmap = null;
        
        if (file.exists()) {
            try {
                AnalyticsComponent.getLogger().info("Loading image from disk");
                loadBitmap = BitmapUtils.decodeFile(file);
                updateSize(loadBitmap);
            }
            catch (IOException e) {
                ErrorReporter.report(e);
            }
            catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
            }
        }
        return loadBitmap;
    }
    
    @Override
    public final synchronized boolean write(Context context) throws IOException {
        // Persisting this entry only means writing the thumbnail; false means there is no
        // thumbnail bitmap to save.
        return saveThumbnail(context);
    }
    
    private File getThumbnailFile(Context context) {
        // A cache file named img, for example, gets its thumbnail at img_thumb in the same folder.
        return new File(getCacheFile(context).getAbsolutePath() + "_thumb");
    }
    
    private boolean saveThumbnail(Context context) throws IOException {
        // An existing thumbnail file is never rewritten and counts as saved; the quality value 90
        // is ignored for PNG, which is lossless.
        if (bitmap != null) {
            File thumbnailFile = getThumbnailFile(context);
            if (!thumbnailFile.exists()) {
                OutputStream out = null;
                try {
                    if (bitmap == null) {
                        AnalyticsComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    else {
                        out = new FileOutputStream(thumbnailFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        return true;
                    }
                }
                finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            // assume saved
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Writes the bitmap as PNG only when the cache file does not exist yet, and an existing file
     * counts as saved. After a successful ImageLoader download the file already holds the
     * downloaded bytes, so nothing is written.
     */
    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        boolean saved = false;
        File cacheFile = getCacheFile(context);
        if (!cacheFile.exists()) {
            if (bitmap != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(cacheFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    saved = true;
                }
                finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        }
        else{
            // assume saved
            saved = true;
        }
        return saved;
    }
    
    @Override
    public final boolean isLoading() {
        // True whenever a thumbnail bitmap is held and has not been recycled.
        return bitmap != null && !bitmap.isRecycled();
    }
    
    @Override
    public final synchronized boolean deleteOnRemove(Context context, boolean deleteFiles) {
        // Recycling frees the thumbnail's pixel memory at once, and clearing both references stops
        // getDrawable from handing out the recycled bitmap; the base class's deleteOnRemove then
        // decides the returned value.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
        if (deleteFiles) {
            File thumbnailFile = getThumbnailFile(context);
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
        }
        return super.deleteOnRemove(context, deleteFiles);
    }

    @Override
    protected final int checkCache(Context context) {
        // check if a thumbnail file exists
        int ret = 16777233;
        
        // ret keeps its initial value unless neither file yields an image, or an IOException or
        // OutOfMemoryError is caught.
        Bitmap overSizedBitmap = null;
        File thumbnailFile = getThumbnailFile(context);
        try {
            // The full image is decoded first, whether or not a thumbnail file exists, and is
            // recycled in the finally below on every path.
            overSizedBitmap = loadFromDisk(context);
            try {
                if (thumbnailFile.exists()) {
                    bitmap = BitmapUtils.decodeFile(thumbnailFile);
                }
                else if (overSizedBitmap == null){
                    ret = 268435457;
                }
                else {
                    // didn't find thumbnail - should generate it
                    // by scaling bitmap to the right size
                    bitmap = BitmapUtils.scaleBitmap(overSizedBitmap, width, height);
                    // The scaled thumbnail is written so that a later checkCache can decode the
                    // thumbnail file directly instead of scaling again.
                    saveThumbnail(context);
                }
             }
            finally {
                if (overSizedBitmap != null) {
                    overSizedBitmap.recycle();
                }
            }
        }
        catch (IOException e) {
            // An IOException from decoding or writing the thumbnail ends up here with its own
            // status; running out of memory gets a separate status below.
            ErrorReporter.report(e);
            ret = 268435473;
        }
        catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            ret = 268435472;
        }
        
        return ret;
    }

    @Override
    protected final int fetch(Context context, ResultCallback callback) {
        int status;
        // Without a loader nothing is downloaded and a fixed status is returned; with one, the
        // loader writes this entry's cache file and decodes it into the result.
        if (cache.getLoader() != null) {
            AnalyticsComponent.getLogger().info("Loading image from provider");
            // The ref itself is the Key, so the loader downloads from this entry's getKey and
            // writes to this same entry's getCacheFile.
            ImageResult result = (ImageResult) cache.getLoader().load(context, this, callback);
            status = result.getStatus();
            
            Bitmap original = null;
            try {
                // if bitmap is loaded - save to disk
                // and create thumbnail
                original = result.getBitmap();
                // original is null when the download or decode failed; the loader's status is then
                // returned unchanged and no thumbnail is made.
                if (original != null) {
                    updateSize(original);
                    // saveBitmap normally finds the file the loader already wrote; the scaled copy
                    // becomes the in-memory thumbnail and is also written as the thumbnail file.
                    try {
                        // saving the original bitmap to disk
                        saveBitmap(context, original);
                        // set already scaled version of bitmap 
                        bitmap = BitmapUtils.scaleBitmap(original, width, height);
                        saveThumbnail(context);
                    }
                    catch (IOException e) {
                        ErrorReporter.report(e);
                        // A write failure replaces the loader's status even though the thumbnail
                        // may already be in memory.
                        status = 268435473;
                    }
                }
            }
            finally {
                if (original != null) {
                    // The full bitmap is recycled on every path once scaling has been attempted.
                    original.recycle();
                }
            }
        }
        else {
            status = 268435713;
        }
        return status;
    }
    
    /**
     * Called by ImageCache.put and ImageCacheFactory.create so that fetch can reach the loader.
     */
    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }
    
    public final void setWidth(int width) {
        this.width = width;
    }
    
    public final void setHeight(int height) {
        this.height = height;
    }
    
    /**
     * Creates a Dimensions object if none exists yet; updateSize later writes into this same
     * object, so a caller holding it sees later sizes.
     */
    public final Dimensions getSize() {
        if (size == null) {
            size = new Dimensions();
        }
        return size;
    }
    
    /**
     * Ignores null, so a failed decode leaves the last recorded size in place.
     */
    private final void updateSize(Bitmap bitmap) {
        if (bitmap != null) {
            if (size == null) {
                size = new Dimensions();
            }
            size.width = bitmap.getWidth();
            size.height = bitmap.getHeight();
        }
    }

}
