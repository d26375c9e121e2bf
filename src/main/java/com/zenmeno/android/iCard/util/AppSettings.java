/*
 * Builds a ResourceNameResolver and a ChoiceStore from one Context and holds both privately.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;

public class AppSettings {
	
	private ResourceNameResolver resolver;
	private ChoiceStore store;
	
	public AppSettings(Context context) {
		resolver = new ResourceNameResolver(context);
		store = new ChoiceStore(context);
	}
	
	
}
