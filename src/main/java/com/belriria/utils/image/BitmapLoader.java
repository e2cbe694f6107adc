/*
 * computeSampleSize picks a power-of-two decode sample size from the bounds held in an Options.
 * BoxBlurFilter copies a bitmap's pixels into an int array, runs the private blur along rows and
 * then along columns, and writes the result into a new ARGB_8888 bitmap.
 */
package com.belriria.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放取样和模糊
 */
public class BitmapLoader {

	private static final int BLUR_RADIUS = 8;

	/**
	 * 取样倍数(2 的幂): 缩小到像素数不超过 maxNumOfPixels, 且短边不小于 minSideLength。
	 * options 的 outWidth/outHeight 为 0 时返回 1。
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int size = 1;
		// Long products keep width*height from overflowing int. Example: 4000x3000 with max
		// 1000000 and minSide 500 goes from size 1 to 2 to 4; then 12000000/16 = 750000 is within
		// max, so 4 is returned.
		while ((long) options.outWidth * options.outHeight / ((long) size * size) > maxNumOfPixels
				&& Math.min(options.outWidth, options.outHeight) / (size * 2) >= minSideLength) {
			size *= 2;
		}
		return size;
	}

	/**
	 * 盒式模糊: 先横向再纵向取 (2 * BLUR_RADIUS + 1) 个像素的平均
	 */
	public static Bitmap BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// The column pass reads the row pass's output, so each pixel ends up averaging a 17x17
		// square, clipped at the bitmap edges.
		pixels = blur(blur(pixels, width, height, 1, width), width, height, width, 1);
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * step 为同一行(列)相邻像素的间隔, lineStep 为相邻行(列)的间隔
	 */
	private static int[] blur(int[] in, int width, int height, int step, int lineStep) {
		int[] out = new int[in.length];
		int lines = step == 1 ? height : width;
		int length = step == 1 ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped to the line and n counts only the pixels summed, so at i =
				// 0 the average covers pixels 0..8, nine in all.
				for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++, n++) {
					int p = in[line * lineStep + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}

}
