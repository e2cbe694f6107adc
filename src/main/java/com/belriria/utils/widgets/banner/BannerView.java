/*
 * start rebuilds everything. It stops the timer, fills dotLayout with one dot per image, installs
 * an adapter that creates an ImageView per position, and hooks selection so the dots and title
 * follow the shown image, then restarts the timer. switchNext, startTimer and stopTimer share
 * switchMs and keep at most one switch posted.
 */
package com.belriria.utils.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

/**
 * 轮播图: 网络图片 (有地址时) 或本地图片, 每张一个圆点, 定时切到下一张。
 */
public class BannerView extends Gallery {

	private int switchMs;

	private final Runnable switchNext = new Runnable() {
		@Override
		public void run() {
			// Wraps back to the first image, so 3 images at position 2 go to 0; at least one item
			// is needed because the remainder divides by getCount().
			setSelection((getSelectedItemPosition() + 1) % getCount());
			postDelayed(this, switchMs);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param urls 网络图片地址, 为空时显示 localIds
	 * @param titleView 显示 titles 中当前一张的标题, 可为 null
	 * @param failedImageRes 网络图片加载出来之前 (或失败时) 显示的图片
	 */
	public void start(final Context context, final String[] urls, final int[] localIds, int switchMs,
			final LinearLayout dotLayout, final int dotOnRes, final int dotOffRes, final TextView titleView,
			final String[] titles, final int failedImageRes) {
		stopTimer();
		this.switchMs = switchMs;
		// Remote images are used whenever urls has any entry; otherwise localIds must be non-null.
		final boolean remote = urls != null && urls.length > 0;
		final int count = remote ? urls.length : localIds.length;
		dotLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 0, 5, 0);
			dot.setImageResource(i == 0 ? dotOnRes : dotOffRes);
			dotLayout.addView(dot);
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so each call builds a fresh ImageView.
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				if (remote) {
					image.setImageResource(failedImageRes);
					FinalBitmap.create(context).display(image, urls[position]);
				} else {
					image.setImageResource(localIds[position]);
				}
				return image;
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every dot is reset, so only the selected position's dot shows dotOnRes.
				for (int i = 0; i < count; i++) {
					((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? dotOnRes : dotOffRes);
				}
				// titles may be shorter than the image list, and positions past its end keep the
				// previous title.
				if (titleView != null && titles != null && position < titles.length) {
					titleView.setText(titles[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		startTimer();
	}

	public void startTimer() {
		// Removing first keeps only one switchNext pending, however often startTimer is called.
		removeCallbacks(switchNext);
		postDelayed(switchNext, switchMs);
	}

	public void stopTimer() {
		removeCallbacks(switchNext);
	}

}
