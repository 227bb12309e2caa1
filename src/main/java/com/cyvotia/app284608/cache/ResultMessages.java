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
		String name;

		switch (result) {
		case 16777216: name = "SUCCESS"; break;
		case 16777217: name = "LOADED_FROM_PROVIDER"; break;
		case 16777232: name = "ALREADY_LOADING"; break;
		case 16777233: name = "LOADED_FROM_CACHE"; break;
		case 17895697: name = "NEVER_LOADED"; break;
		case 256: name = "EXPIRED"; break;
		case 268435456: name = "ERROR"; break;
		case 268435457: name = "NOT_FOUND"; break;
		case 268435472: name = "OUT_OF_MEMORY"; break;
		case 268435473: name = "CONNECTION_FAILURE"; break;
		case 268435712: name = "UNKNOWN_ERROR"; break;
		case 268435713: name = "NO_LOADER"; break;
		case 268435729: name = "PARSE_ERROR"; break;
		case 268439552: name = "TIMEOUT"; break;
		case 268439553: name = "BAD_URL"; break;
		case 268439568: name = "TOO_LARGE"; break;
		case 268439569: name = "STORAGE_ERROR"; break;
		case 268439824: name = "NO_CONNECTION"; break;
		default:
			if ((result & 0x11000000) == 16777216) {
				name = "SUCCESS";
			} else if ((result & 0x11000000) == 268435456) {
				name = "ERROR";
			} else {
				name = "UNKNOWN";
			}
		}

		return name + " (" + result + ")";
	}

	/**
	 * A readable text for the code.
	 */
	public static String getMessage(int result) {
		switch (result) {
		case 16777216: return "Loaded";
		case 16777217: return "Loaded from the server";
		case 16777232: return "Already loading";
		case 16777233: return "Loaded from the cache";
		case 17895697: return "Not loaded yet";
		case 256: return "The stored copy has expired";
		case 268435456: return "An error occurred";
		case 268435457: return "Content not found";
		case 268435472: return "Not enough memory to show this content";
		case 268435473: return "Could not connect to the server";
		case 268435712: return "An unexpected error occurred";
		case 268435713: return "No loader is available for this content";
		case 268435729: return "The content could not be read";
		case 268439552: return "The server took too long to answer";
		case 268439553: return "The address is not valid";
		case 268439568: return "The content is too large";
		case 268439569: return "The content could not be stored or parsed";
		case 268439824: return "No network connection";
		default:
			if ((result & 0x11000000) == 16777216) {
				return "Loaded";
			} else if ((result & 0x11000000) == 268435456) {
				return "An error occurred";
			}
			return "Unknown result " + result;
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
