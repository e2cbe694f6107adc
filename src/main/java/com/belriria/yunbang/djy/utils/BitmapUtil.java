/*
 * Renders a drawable into a new bitmap of its intrinsic size.
 */
package com.belriria.yunbang.djy.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

	/**
	 * 把 Drawable 按其固有大小画到一张 Bitmap 上
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// A drawable with no intrinsic size reports -1, and createBitmap throws
		// IllegalArgumentException for a width or height of 0 or less.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

}
