package com.cyvotia.app284608;

/**
 * AttrIds holds the ids of the custom attributes.
 */
public final class AttrIds {
	/**
	 * Holds exactly one attribute id, at index 0, in a shared static array.
	 */
	public static final int[] attrIds = new int[] { R.attr.backgroundAlpha };
}
