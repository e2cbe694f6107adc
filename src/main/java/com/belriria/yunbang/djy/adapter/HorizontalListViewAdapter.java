/*
 * Supplies thumbnail cells for a horizontal list, taken from an array of drawable resource ids or,
 * when that array is empty, from a list of image file paths. getCount and getPropThumnail apply
 * the same rule, so the ids win whenever there are any. getView inflates or reuses a cell and
 * marks it selected when its position equals the index given to setSelectIndex. It then shows a
 * thumbnail scaled to the width and height dimensions and falls back to a fixed drawable on any
 * exception.
 */
package com.belriria.yunbang.djy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.utils.BitmapUtil;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private int[] mIconIDs;
	private String[] mTitles;
	private List<String> imgPath;
	private Context mContext;
	/**
	 * -1 matches no position, so no cell is selected until setSelectIndex is called.
	 */
	private int selectIndex = -1;
	private LayoutInflater mInflater;

	/**
	 * Hold the last decoded bitmap and the last thumbnail; overwritten on every bind.
	 */
	Bitmap factory;
	Bitmap iconBitmap;
	BitmapFactory.Options options;
	
	public HorizontalListViewAdapter(Context context, String[]  titles , int[] ids,List<String> imgPath){
		this.mContext = context;
		this.mIconIDs = ids;
		this.mTitles = titles;
		this.imgPath	=	imgPath;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = options.outWidth / 200;
		options.inDither = false;
		options.inPreferredConfig = null;
		options.inPurgeable = true;
		options.inInputShareable = true;
	}
	@Override
	public int getCount() {
		
		Log.e("TAG", "getCount" + mIconIDs.length + "getCount" + imgPath.size());
		// resource ids take precedence over file paths
		return mIconIDs.length > 0 ? mIconIDs.length : imgPath.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("TAG", "getItem"+position);
		return position;
	}

	@Override
	public long getItemId(int position) {
		Log.e("TAG", "getItemId" + position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.e("TAG", "getView：" + position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_more_album_griditem, null);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.img_more_album_gvitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}


		try {
			// When there are no ids, 0 is passed; getPropThumnail then ignores it and reads the
			// file path at this position instead.
			iconBitmap = getPropThumnail(position < mIconIDs.length ? mIconIDs[position] : 0, position);

			holder.mImage.setImageBitmap(iconBitmap);
		}catch(Exception e){
			e.printStackTrace();
			// Any exception while decoding or scaling leaves the cell showing this fixed drawable.
			holder.mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aw4));
		}

		return convertView;
	}


	private Bitmap getPropThumnail(int id, int position) {
		// getDimensionPixelOffset truncates to whole pixels while getDimensionPixelSize rounds, so
		// w and h can differ by one pixel for equal dimension values.
		int w = mContext.getResources().getDimensionPixelOffset(R.dimen.width);
		int h = mContext.getResources().getDimensionPixelSize(R.dimen.height);

		Log.e("TAG", "getView：数组长度：" + mIconIDs.length + " 数组长度：" + imgPath.size());

		Bitmap thumBitmap;
		// Resource ids take precedence here too, as in getCount; file paths are used when there are none.
		if (mIconIDs.length == 0) {
			factory = BitmapFactory.decodeFile(imgPath.get(position));
			// extractThumbnail scales and centre-crops the source to exactly w by h.
			thumBitmap = ThumbnailUtils.extractThumbnail(factory, w, h);
		} else {
			Drawable d = mContext.getResources().getDrawable(id);

			// The resource drawable is turned into a bitmap first so both branches hand
			// extractThumbnail the same kind of input.
			Bitmap b = BitmapUtil.drawableToBitmap(d);
			thumBitmap = ThumbnailUtils.extractThumbnail(b, w, h);
		}
		return thumBitmap;
	}

	/**
	 * Only stores the index; cells change their selected state the next time getView binds them,
	 * e.g. after notifyDataSetChanged.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	
	private static class ViewHolder {
		private ImageView mImage;
	}
}
