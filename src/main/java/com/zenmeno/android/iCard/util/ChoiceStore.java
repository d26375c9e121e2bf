/*
 * Saves the chosen ID as the int "currentID" in the "defineChoice" preferences file, and commit
 * writes it synchronously before saveCurrentId returns.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ChoiceStore {

	private SharedPreferences prefs;
	private ResourceNameResolver resolver;
	
	public ChoiceStore(Context context) {
		prefs = context.getSharedPreferences("defineChoice", 0);
		resolver = new ResourceNameResolver(context);
	}
	
	public void saveCurrentId(int id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("currentID", id);
		editor.commit();
	}
	
	
}
