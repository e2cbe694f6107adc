/*
 * Adapts BannerView to older callers. The nine-argument start forwards everything to BannerView's
 * ten-argument start with 0 as the last argument. MyOnItemClickListener receives only the clicked
 * position.
 */
package com.belriria.yunbang.djy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.widgets.banner.BannerView;

/**
 * 首页轮播图 (旧版), 即 BannerView
 */
public class MyPagerGalleryView extends BannerView {

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(Context context, String[] urls, int[] localIds, int switchMs, LinearLayout dotLayout,
			int dotOnRes, int dotOffRes, TextView titleView, String[] titles) {
		start(context, urls, localIds, switchMs, dotLayout, dotOnRes, dotOffRes, titleView, titles, 0);
	}

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	public void setMyOnItemClickListener(final MyOnItemClickListener listener) {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position reaches the listener; a null listener is accepted at
				// registration and throws NullPointerException at the first click.
				listener.onItemClick(position);
			}
		});
	}

}
