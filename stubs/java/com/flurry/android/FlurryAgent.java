// Stand-in for the Flurry analytics SDK's entry class (no served version has the session start
// with a key that the app calls): records session starts and ends and reported errors in static
// state, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {

	/** Key of the last session started, null before any. */
	public static String sessionKey;
	/** True between a session start and its end. */
	public static boolean sessionOpen;
	public static int sessionStarts;
	public static int sessionEnds;
	/** Each reported error as {message, detail, type}. */
	public static final List<String[]> errors = new ArrayList<String[]>();

	private FlurryAgent() {
	}

	/** Session start. */
	public static synchronized void onStartSession(Context context, String key) {
		sessionKey = key;
		sessionOpen = true;
		sessionStarts++;
	}

	/** Session end. */
	public static synchronized void onEndSession(Context context) {
		sessionOpen = false;
		sessionEnds++;
	}

	/** Error report. */
	public static synchronized void onError(String message, String detail, String type) {
		errors.add(new String[] { message, detail, type });
	}
}
