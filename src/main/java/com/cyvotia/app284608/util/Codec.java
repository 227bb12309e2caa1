package com.cyvotia.app284608.util;

import android.util.Base64;

/**
 * Base64 without line breaks, for the store files. Its output never holds ':', '|', ',' or a line
 * break, so those can separate the encoded parts.
 */
public final class Codec {


	public static final String encode(byte[] data) {
		return encodeToString(data);
	}

	public static final String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] encodeToBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final String decodeString(String data) {
		return new String(decodeToBytes(data));
	}

	public static final byte[] decodeToBytes(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
