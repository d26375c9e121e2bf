/*
 * Gives the current time as millisecond text, as second text and as a long.
 */
package copy.to.bluetooth;

import java.util.Date;

public class TimeUtil {

	public static String currentTimeMillisText() {
		return new Date().getTime() + "";
	}

	public static String currentTimeSecondsText() {
		// Cutting the text to its first 10 digits gives whole seconds only while the millisecond
		// count has 13 digits.
		return currentTimeMillisText().substring(0, 10);
	}

	public static long currentTimeSeconds() {
		return Long.parseLong(currentTimeSecondsText());
	}
}
