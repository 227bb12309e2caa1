package com.cyvotia.app284608.cache;

import android.content.Context;

import com.cyvotia.app284608.R;

/**
 * Names and readable texts for the status codes of loads and downloads. A code whose bits under
 * 0x11000000 equal 16777216 is a success, 268435456 an error.
 */
public final class ResultMessages {

	private ResultMessages() {
	}

	/**
	 * The code's name with its number, for logs, e.g. "NOT_FOUND (268435457)".
	 */
	public static String describe(int result) {
		return lookup(result)[0] + " (" + result + ")";
	}

	/**
	 * A readable text for the code.
	 */
	public static String getMessage(int result) {
		return lookup(result)[1];
	}

	/**
	 * Name and text of a code; one not listed falls back on the success and error masks.
	 */
	private static String[] lookup(int result) {
		switch (result) {
		case 16777216: return new String[] { "SUCCESS", "Loaded" };
		case 16777217: return new String[] { "LOADED_FROM_PROVIDER", "Loaded from the server" };
		case 16777232: return new String[] { "ALREADY_LOADING", "Already loading" };
		case 16777233: return new String[] { "LOADED_FROM_CACHE", "Loaded from the cache" };
		case 17895697: return new String[] { "NEVER_LOADED", "Not loaded yet" };
		case 256: return new String[] { "EXPIRED", "The stored copy has expired" };
		case 268435456: return new String[] { "ERROR", "An error occurred" };
		case 268435457: return new String[] { "NOT_FOUND", "Content not found" };
		case 268435472: return new String[] { "OUT_OF_MEMORY", "Not enough memory to show this content" };
		case 268435473: return new String[] { "CONNECTION_FAILURE", "Could not connect to the server" };
		case 268435712: return new String[] { "UNKNOWN_ERROR", "An unexpected error occurred" };
		case 268435713: return new String[] { "NO_LOADER", "No loader is available for this content" };
		case 268435729: return new String[] { "PARSE_ERROR", "The content could not be read" };
		case 268439552: return new String[] { "TIMEOUT", "The server took too long to answer" };
		case 268439553: return new String[] { "BAD_URL", "The address is not valid" };
		case 268439568: return new String[] { "TOO_LARGE", "The content is too large" };
		case 268439569: return new String[] { "STORAGE_ERROR", "The content could not be stored or parsed" };
		case 268439824: return new String[] { "NO_CONNECTION", "No network connection" };
		default:
			if ((result & 0x11000000) == 16777216) {
				return new String[] { "SUCCESS", "Loaded" };
			} else if ((result & 0x11000000) == 268435456) {
				return new String[] { "ERROR", "An error occurred" };
			}
			return new String[] { "UNKNOWN", "Unknown result " + result };
		}
	}

	/**
	 * As getMessage(int), except that the network failures give the app's network error string.
	 */
	public static String getMessage(Context context, int result) {
		if (result == 268439824 || result == 268435473) {
			return context.getString(R.string.net_error);
		}

		return getMessage(result);
	}
}
