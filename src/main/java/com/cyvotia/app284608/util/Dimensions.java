package com.cyvotia.app284608.util;

/**
 * Holds a width and a height.
 */
public final class Dimensions {


	/**
	 * Public, unchecked fields; both are 0 until set.
	 */
	public int width;
	public int height;
}
