/*
 * Creates a DatabaseHelper kept in a static field, which each new instance replaces, and builds
 * fileSuffix from the ggpFileName string resource.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.dao.DatabaseHelper;

public class ResourceNameResolver {

	private static DatabaseHelper databaseHelper;
	private String fileSuffix;
	
	public ResourceNameResolver(Context context) {
		databaseHelper = new DatabaseHelper(context);
		// The suffix is "_" plus the first two characters after the first underscore, so "ab_cdef"
		// gives "_cd"; with no underscore, or fewer than two characters after it, this throws.
		fileSuffix = "_" + context.getResources().getString(R.string.ggpFileName).split("_")[1].substring(0, 2);
	}
	
	
	
}
