/*
 * Renders a horizontal row of filled, anti-aliased circles into a new ARGB_8888 bitmap, painting
 * the dot at one index in a different color from the rest.
 */
package com.zenmeno.android.iCard.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class DotBarRenderer {
	/**
	 * Draws count dots in one row, each dotRadius*2 across and dotInterval apart. The dot at
	 * currentIndex uses colorSelected and the rest use colorNormal.
	 */
	public static Bitmap drawDotBar(int count, int dotRadius, int dotInterval,
			int colorNormal, int currentIndex, int colorSelected) {

		// Each dot takes one diameter plus one gap, minus the trailing gap: count 3, radius 5,
		// interval 4 gives (10+4)*3-4 = 38 wide by 10 high; count 0 gives a non-positive width and
		// createBitmap throws.
		int width = (dotRadius * 2 + dotInterval) * count - dotInterval;
		int height = dotRadius * 2;
		Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas cSrc = new Canvas(dst);

		cSrc.drawColor(Color.TRANSPARENT);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);

		Rect srcRect = new Rect(0, 0, width, height);

		int left = 0;
		int top = 0;
		int right = dotRadius * 2;
		int bottom = dotRadius * 2;

		for (int i = 0; i < count; i++) {

			RectF rectF = new RectF(srcRect);
			rectF.left = left;
			rectF.top = top;
			rectF.right = right;
			rectF.bottom = bottom;

			if (i != currentIndex) {
				mPaint.setColor(colorNormal);
				cSrc.drawOval(rectF, mPaint);
			} else {
				mPaint.setColor(colorSelected);
				cSrc.drawOval(rectF, mPaint);
			}

			// Moving left by one diameter plus gap puts the dots at 0, 14 and 28 in that example;
			// a currentIndex outside 0..count-1 leaves every dot colorNormal.
			left = left + dotRadius * 2 + dotInterval;
			right = left + dotRadius * 2;
		}

		cSrc.drawBitmap(src, srcRect, srcRect, mPaint);

		return dst;
	}

}
