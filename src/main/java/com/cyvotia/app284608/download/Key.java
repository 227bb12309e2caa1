/*
 * Supplies the string a loader downloads from, since Loader.load passes it to the downloader as
 * the URL.
 */
package com.cyvotia.app284608.download;

public interface Key {
    public String getKey();
}
