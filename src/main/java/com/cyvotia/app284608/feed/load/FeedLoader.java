/*
 * Turns a downloaded stream into a FeedHolder for the download Loader base class. createResult
 * supplies an empty holder, and parse fills it with the Feed built by the parser and sets status
 * 16777217. Subclasses choose the file through getFile and isTempFile.
 */
package com.cyvotia.app284608.feed.load;

import com.cyvotia.app284608.download.Downloader;
import com.cyvotia.app284608.download.Key;
import com.cyvotia.app284608.download.Loader;
import com.cyvotia.app284608.download.Result;
import com.cyvotia.app284608.feed.FeedParser;
import com.cyvotia.app284608.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Download a valid feed and return a FeedHolder object
 *
 */
public abstract class FeedLoader extends Loader {

	/**
	 * FeedParser
	 */
    private FeedParser parser;

    /**
     * Parses feeds
     */
    @Override
    public final void parse(Result result, Key key, InputStream inputStream)
    throws IOException, ParserConfigurationException, SAXException
    {
        FeedHolder holder = (FeedHolder) result;
        // The key's string goes where CacheFeedRef.checkCache passes the feed url.
        Feed feed = parser.parse(key.getKey(), inputStream);                    
        holder.setFeed(feed);
        // The status is set even when the parser returns null; CacheFeedRef.fetch then keeps this
        // status only when the holder has no feed.
        holder.setStatus(16777217);
    }
    
    /**
     * Creates a FeedHolder object
     */
    @Override
    public final Result createResult() {
        return new FeedHolder();
    }
    
    /**
     * Constuct feed loader
     */
    public FeedLoader(FeedParser parser, Downloader downloader) {
    	super(downloader);
    	this.parser = parser;
    }

    /**
     * Returns parser
     */
	public final FeedParser getParser() {
		return parser;
	}
    
}
