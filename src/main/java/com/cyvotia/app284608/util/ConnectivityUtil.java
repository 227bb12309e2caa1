/*
 * Answers three independent yes/no questions about the device's network state, using the
 * platform's ConnectivityManager and global settings; nothing is cached, so every call reads the
 * current state.
 */
package com.cyvotia.app284608.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public final class ConnectivityUtil {


	/**
	 * True when any network is connected or connecting.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		// getActiveNetworkInfo returns null when no network is active, so the null check is what
		// makes the result false in that case.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * True only when the active network is connected.
	 */
	public static final boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The setting defaults to 0 (off) when unset, and any nonzero value counts as on.
	 */
	public static final boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
