/*
 * Formats millisecond timestamps for display and gets the current time as text from TimeUtil.
 */
package com.telmeno.obd;

import copy.to.bluetooth.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Record times are kept as millisecond text.
 */
public class TimeUtils {

	public static String currentTimestamp() {
		return TimeUtil.currentTimeMillisText();
	}

	/**
	 * An empty pattern gives yyyy-MM-dd HH:mm:ss.
	 */
	public static String formatTimestamp(String pattern, long millis) {
		if (pattern == null || pattern.equals("")) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		// A new SimpleDateFormat is made per call and uses the default time zone and locale. An
		// invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
