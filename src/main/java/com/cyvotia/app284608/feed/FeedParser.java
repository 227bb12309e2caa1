/*
 * Turns the stream read from a given URL into a Feed; implementations may throw I/O,
 * parser-configuration or SAX errors.
 */
package com.cyvotia.app284608.feed;

import com.cyvotia.app284608.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
	
	public abstract Feed parse(String url, InputStream is) 
		throws IOException, ParserConfigurationException, SAXException;

}
