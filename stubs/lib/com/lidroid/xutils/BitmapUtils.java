/* Stand-in for xUtils 2's BitmapUtils: shows the loading image, fetches the URL through HttpURLConnection on a worker thread, decodes it and calls back on the main looper. No cache. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private final Context context;
	private Bitmap.Config bitmapConfig;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void display(final ImageView container, final String uri,
			final DefaultBitmapLoadCallBack<ImageView> callBack) {
		container.setImageResource(loadingImage);
		final int failedImage = loadFailedImage;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = bitmapConfig;
		new Thread() {
			@Override
			public void run() {
				Bitmap decoded = null;
				try {
					InputStream in = new URL(uri).openStream(); // HttpURLConnection: 走 JVM 代理设置
					try {
						decoded = BitmapFactory.decodeStream(in, null, options);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					// 下载失败，按加载失败处理
				}
				final Bitmap bitmap = decoded;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, context.getResources().getDrawable(failedImage));
						}
					}
				});
			}
		}.start();
	}
}
