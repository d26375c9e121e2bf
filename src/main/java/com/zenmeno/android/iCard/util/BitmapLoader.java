package com.zenmeno.android.iCard.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class BitmapLoader {

	private static int scaleFactor = 1;
	private static int maxCacheBytes = 1 << 20;
	
	public BitmapLoader() {
		
	}
	
	public static Bitmap loadBitmap(Resources resources, int id) {
		Bitmap bitmap = null;
		
		int density = resources.getDisplayMetrics().densityDpi;
		TypedValue  value = new TypedValue();
		// Fills value without opening the resource; its density field gives the density of the
		// folder the resource was taken from.
		resources.getValue(id, value, true);
		BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		// Above hdpi, decode at the resource's own density instead of scaling up
		if (density > DisplayMetrics.DENSITY_HIGH) {
			options.inTargetDensity = value.density; 
			bitmap = BitmapFactory.decodeResource(resources, id, options);
		} else {
			bitmap = BitmapFactory.decodeResource(resources, id);
		}
		
		return bitmap;
	}
}
