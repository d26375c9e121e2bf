/*
 * Decodes a drawable resource from the held Context and redraws it through a zero-saturation color
 * matrix into a new ARGB_8888 bitmap of the same size, giving a grayscale copy that keeps alpha.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayscaleBitmapFactory {
	
	Context context;
	public GrayscaleBitmapFactory(Context context) {
		this.context = context;
	}
	
	public Bitmap loadGrayscale(int drawableId) {
		// decodeResource returns null when the resource cannot be decoded, and the getWidth call
		// below then throws a NullPointerException.
		Bitmap bitmapSrc = BitmapFactory.decodeResource(context.getResources(), drawableId);
		Bitmap bitmapDest = Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapDest);
		Paint paint = new Paint();
		
		 ColorMatrix cm = new ColorMatrix();
	        cm.setSaturation(0);
	        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	        paint.setColorFilter(f);
	        // 重绘这个Bitmap
	        canvas.drawBitmap(bitmapSrc, 0, 0, paint);

		return bitmapDest;
	}
}
