/*
 * Shared SimpleDateFormat patterns; HTTP_DATE fixes Locale.ENGLISH so day and month names stay
 * English, while the others follow the default locale.
 */
package com.cyvotia.app284608.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
	public final static DateFormat HTTP_DATE = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public final static DateFormat DATE_TIME_12H = new SimpleDateFormat("dd MMM yyyy h:mm a");

	private static DateFormat TIME_12H = new SimpleDateFormat("h:mm a");
	private static DateFormat SHORT_DATE_TIME = new SimpleDateFormat("MM/dd h:mm a");


}
