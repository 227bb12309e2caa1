package com.cyvotia.app284608.feed.load;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.download.Downloader;
import com.cyvotia.app284608.download.Key;
import com.cyvotia.app284608.download.StringKey;
import com.cyvotia.app284608.feed.FeedParser;
import com.cyvotia.app284608.util.Md5Hash;

import java.io.File;

/**
 * Basic feed loader that stores the downloaded feed in a file named after the MD5 hash of its key
 *
 */
public final class FileFeedLoader extends FeedLoader {

	/**
	 * True
	 */
    @Override
    public final boolean isTempFile() {
        // The hashed file is treated as temporary, unlike the reference file RefFeedLoader uses.
        return true;
    }

    /**
     * Creates the feed file and returns it
     * 
     */
    @Override
    public final File getFile(Context context, Key key) {
        String dirPath = SystemManager.getInstance().getCacheDirComponent().getCacheDir().getCacheDir(context)
        	.getAbsolutePath();
        // The key must be a StringKey. Hashing gives every key a fixed-length file name, so any
        // url maps to exactly one file in the cache directory.
        String md5Hash = Md5Hash.md5Hex(((StringKey)key).getKey());
        return new File(dirPath + File.separator + md5Hash);
    }
    
    public FileFeedLoader(FeedParser parser, Downloader downloader) {
    	super(parser, downloader);
    }
}
