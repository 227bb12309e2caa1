package com.cyvotia.app284608.data;

/**
 * Any object which has a unique id
 * 
 */
public interface Identifiable {
	
	/**
	 * FeedSyncer checks this value against the identifiers returned by fetchRemote.
	 */
	public Object getIdentifier();
}
