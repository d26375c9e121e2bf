/*
 * Wraps one private SharedPreferences file named by the caller and stores String values; getValue
 * returns null for absent keys, and putValue returns whether the synchronous commit succeeded.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	public PreferenceStore(Context context, String preferenceName) {
		prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return prefs.getString(key, null);
	}

	public boolean putValue(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}
}
