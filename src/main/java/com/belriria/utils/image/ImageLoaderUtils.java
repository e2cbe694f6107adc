/*
 * Wraps one xUtils BitmapUtils in a singleton that is built on the first getInstance(Context) call
 * and reused afterwards. display and displayBlur both put the default image on the shared
 * BitmapUtils as its loading and failure image, then start a load whose callback either fades the
 * bitmap in or shows a blurred copy. Decoded bitmaps default to RGB_565.
 */
package com.belriria.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoaderUtils {
	/**
	 * Only instance; a context passed to later getInstance calls is ignored.
	 */
	private static ImageLoaderUtils imageLoader;
	/**
	 * 透明颜色
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
	private Context mContext;

	private BitmapUtils bitmapUtils;

	private ImageLoaderUtils(Context context) {
		mContext = context;
		bitmapUtils = new BitmapUtils(mContext);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and keeps no alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public static ImageLoaderUtils getInstance(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoaderUtils(context);
		}
		return imageLoader;
	}

	public static ImageLoaderUtils getInstance() {
		// Returns null until getInstance(Context) has run, as FdUtilesInit.init does.
		return imageLoader;
	}

	/**
	 * 渐渐展示ImageView
	 * 
	 * @param imageView
	 *            ImageView
	 * @param bitmap
	 *            Bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// 渐渐展示ImageView
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		// Cross-fades from the transparent layer to the bitmap over 500 ms.
		transitionDrawable.startTransition(500);
	}

	public void display(ImageView imageView, String imgUrl, int defaultImage) {
		// A null or empty URL skips loading and shows the default image directly.
		if (imgUrl == null || imgUrl.equals("")) {
			imageView.setImageResource(defaultImage);
		} else {
			// These defaults are set on the shared BitmapUtils, so they also stay in place for
			// later loads.
			bitmapUtils.configDefaultLoadingImage(defaultImage);
			bitmapUtils.configDefaultLoadFailedImage(defaultImage);
			bitmapUtils.display(imageView, imgUrl, new CustomBitmapLoadCallBack());
		}
	}

	/**
	 * Unlike display, an empty or null URL is passed straight to BitmapUtils.
	 */
	public void displayBlur(ImageView imageView, String imgUrl, int defaultImage) {
		bitmapUtils.configDefaultLoadingImage(defaultImage);
		bitmapUtils.configDefaultLoadFailedImage(defaultImage);
		bitmapUtils.display(imageView, imgUrl, new CustomBlurBitmapLoadCallBack());
	}

	public class CustomBlurBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);
			// The blurred copy replaces the bitmap that super.onLoadCompleted put in the view.
			Bitmap bitmapBlur = BitmapLoader.BoxBlurFilter(bitmap);
			container.setImageBitmap(bitmapBlur);
		}

		/**
		 * Empty overrides replace DefaultBitmapLoadCallBack's failure and progress handling with
		 * nothing.
		 */
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

		}

	}

	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);
			// The fade replaces the bitmap that super.onLoadCompleted set, starting it from
			// transparent.
			fadeInDisplay(container, bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

		}

	}
}
