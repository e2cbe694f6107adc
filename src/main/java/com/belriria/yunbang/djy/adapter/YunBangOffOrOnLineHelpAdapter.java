/*
 * Binds YunBangInfoBean items to activity_yunbang_offline_item rows for help listings. A fourth
 * field shows either a distance or, when fabuFlag is set, the help status. Rows are recycled
 * through a ViewHolder in the view tag, and each image is tagged with its position. An
 * AsyncImageTask callback uses that tag to find the row through the ListView and sets the picture
 * with the background setter suited to the API level. The price field shows price plus reward.
 */
package com.belriria.yunbang.djy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaria.testimagecirclemain.async.AsyncImageTask;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.bean.YunBangInfoBean;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class YunBangOffOrOnLineHelpAdapter extends BaseAdapter {

	Context context;

	List<YunBangInfoBean> listUrl;
	/**
	 * Reassigned on each getView; valid only while that call binds its row.
	 */
	ViewHolder viewHolder;
	int		type	=	0;

	private AsyncImageTask _async;

	/**
	 * Searched by the image callback for the image whose tag equals the loaded position.
	 */
	PullToRefreshListView	listView;

	// true: show the help status instead of the distance
	boolean	fabuFlag	=	false;

	public YunBangOffOrOnLineHelpAdapter(){

	}

	public YunBangOffOrOnLineHelpAdapter(Context context){

	}

	/**
	 * Defaults fabuFlag to false, so rows show the distance.
	 */
	public YunBangOffOrOnLineHelpAdapter(Context context, List<YunBangInfoBean> listUrl, PullToRefreshListView lv, int type) {
		this(	context	,	listUrl	,	lv	,	type	,	false);
	}

	public YunBangOffOrOnLineHelpAdapter(Context context, List<YunBangInfoBean> listUrl, PullToRefreshListView lv, int type,	boolean fabuFlag) {
		this.listUrl = listUrl;
		this.context = context;
		this.listView = lv;
		this.type	=	type;
		this.fabuFlag	=	fabuFlag;
		_async = new AsyncImageTask();

	}

	@Override
	public int getCount() {
		return listUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_yunbang_offline_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imgPromulgatePic = (ImageView) convertView
					.findViewById(R.id.promulgate_imgpic);
			viewHolder.tvPromulgateTitle = (TextView) convertView
					.findViewById(R.id.promulgate_title);
			viewHolder.tvPromulgateDescript = (TextView) convertView
					.findViewById(R.id.promulgate_descript);
			viewHolder.tvPromulgatePrice = (TextView) convertView
					.findViewById(R.id.promulgate_prices);

			viewHolder.promulgate_distant = (TextView) convertView
					.findViewById(R.id.promulgate_distant);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so a callback for this row's old position no longer matches after
		// recycling.
		viewHolder.imgPromulgatePic.setTag(position);



		String imgUrl = listUrl.get(position).getPicImg();

		Drawable cachedDrawable = _async.loadImage(position, imgUrl,
				new AsyncImageTask.ImageCallback() {
					@SuppressLint("NewApi")
					@Override
					public void imageLoaded(Drawable drawable, int id) {
						if (drawable != null) {
							try {
								// findViewWithTag compares by equals; a null result means the row
								// now shows another position or is gone, and the drawable is
								// skipped.
								ImageView image = (ImageView) listView
										.findViewWithTag(id);
								if (image != null) {

									// setBackground needs API 16 (Jelly Bean);
									// setBackgroundDrawable covers older devices.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										image.setBackground(drawable);
									} else {
										image.setBackgroundDrawable(drawable);
									}
								}
							}catch(Exception	e){
								e.printStackTrace();
							}

						}

					}

				});


		// Without an immediate drawable the image is left as it was; only the callback sets it
		// later.
		if (cachedDrawable != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.imgPromulgatePic.setBackground(cachedDrawable);
				} else {
					viewHolder.imgPromulgatePic.setBackgroundDrawable(cachedDrawable);
				}
			}catch(Exception	e){
				e.printStackTrace();
			}
		}


		viewHolder.tvPromulgateTitle.setText(listUrl.get(position).getTitle());

		viewHolder.tvPromulgateDescript.setText(listUrl.get(position)
				.getDescript());

		// The parentheses make price and reward add before joining the text, so for numbers 10 and
		// 5 it shows "￥  15", not "￥  105".
		viewHolder.tvPromulgatePrice.setText("￥  "	+   (listUrl.get(position).getPrice() +	listUrl.get(position).getRewardPrice()));

		if(	fabuFlag	){
			// Statuses 0 to 3 map to cancelled, waiting for an order, taken and deal complete; any
			// other value leaves the previous text in place.
			switch(	listUrl.get(position).getCloudHelpStatus()	) {
				case 0:
					viewHolder.promulgate_distant.setText("已被取消");
					break;
				case 1:
					viewHolder.promulgate_distant.setText("等待接单");
					break;
				case 2:
					viewHolder.promulgate_distant.setText("已被接单");
					break;
				case 3:
					viewHolder.promulgate_distant.setText("交易完成");
					break;
			}
		} else	{
			// The distance gets the unit appended, e.g. 3.5 shows as "3.5km".
			viewHolder.promulgate_distant.setText(listUrl.get(position).getDistant() + "km");
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imgPromulgatePic;
		TextView tvPromulgateTitle;
		TextView tvPromulgateDescript;
		TextView tvPromulgatePrice;
		TextView promulgate_distant;
	}
}
