/*
 * Logs text under the simple name of the given class at debug, info or warning level, and logs the
 * word "null" when the text is null.
 */
package copy.to.bluetooth;

import android.util.Log;

public class LogUtil {

	public static void debug(Class cls, String text) {
		// The text after the last dot becomes the tag, so "a.b.Outer$Inner" gives "Outer$Inner".
		// With no dot, index -1 keeps the whole name.
		int index = cls.getName().lastIndexOf(".");
		String tag = cls.getName().substring(index + 1);
		if (text != null)
			Log.d(tag, text);
		else
			Log.d(tag, "null");
	}

	public static void info(Class cls, String text) {
		int index = cls.getName().lastIndexOf(".");
		String tag = cls.getName().substring(index + 1);
		if (text != null)
			Log.i(tag, text);
		else
			Log.i(tag, "null");
	}

	public static void warn(Class cls, String text) {
		int index = cls.getName().lastIndexOf(".");
		String tag = cls.getName().substring(index + 1);
		if (text != null)
			Log.w(tag, text);
		else
			Log.w(tag, "null");
	}
}
