// Stand-in for the analytics SDK's entry class, named com.a.a.d as the app calls it: records
// session starts and ends and reported errors in static state, sends nothing.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class d {

	/** Key of the last session started, null before any. */
	public static String sessionKey;
	/** True between a session start and its end. */
	public static boolean sessionOpen;
	public static int sessionStarts;
	public static int sessionEnds;
	/** Each reported error as {message, detail, type}. */
	public static final List<String[]> errors = new ArrayList<String[]>();

	private d() {
	}

	/** Session start. */
	public static synchronized void a(Context context, String key) {
		sessionKey = key;
		sessionOpen = true;
		sessionStarts++;
	}

	/** Session end. */
	public static synchronized void a(Context context) {
		sessionOpen = false;
		sessionEnds++;
	}

	/** Error report. */
	public static synchronized void a(String message, String detail, String type) {
		errors.add(new String[] { message, detail, type });
	}
}
