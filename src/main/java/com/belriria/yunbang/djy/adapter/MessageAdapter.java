/*
 * Shows a list of YunBangMess as message rows and lets the user delete one after a confirmation
 * dialog. getView binds icon, sender and receiver, text, send time and a read-status view. Icons
 * load through AsyncImageTask, and late results are matched to rows by the image's position tag. A
 * delete tap reads the message number and position from the button tag and runs
 * YunBangHttpInstance.deleteMessage with the token on a new thread. It then hands the message to a
 * Handler that removes it from the list and refreshes, so the list itself is changed from the
 * handler, not from the worker thread.
 */
package com.belriria.yunbang.djy.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaria.testimagecirclemain.async.AsyncImageTask;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.bean.YunBangMess;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	Context context;

	/**
	 * The same list instance the caller passed in; the handler removes deleted messages from it
	 * directly.
	 */
	List<YunBangMess> listUrl;
	ViewHolder viewHolder;
	int	type	=	0;
	private AsyncImageTask _async;

	PullToRefreshListView	listView;

	/**
	 * The dialog opened last, kept so the cancel button can dismiss it; each delete tap replaces
	 * it.
	 */
	private AlertDialog			alertDialog;
	/**
	 * Passed along with every deleteMessage call.
	 */
	private String token;

	public MessageAdapter() {

	}

	public MessageAdapter(Context context) {

	}

	public MessageAdapter(Context context, List<YunBangMess> listUrl, PullToRefreshListView lv, int type, String	token) {
		this.listUrl = listUrl;
		this.context = context;
		this.listView = lv;
		this.type	=	type;
		this.token	=	token;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_yunbang_mess_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imgPromulgatePic = (ImageView) convertView.findViewById(R.id.promulgate_imgpic);
			viewHolder.tvHowToHow = (TextView) convertView.findViewById(R.id.how_to_how);
			viewHolder.tvPromulgateDescript = (TextView) convertView.findViewById(R.id.promulgate_descript);

			viewHolder.tvSendDate = (TextView) convertView.findViewById(R.id.send_date);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.status);

			viewHolder.delete_btn	=	(Button)convertView.findViewById(R.id.delete_btn)	;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so the callback's findViewWithTag only hits a row still showing this
		// position.
		viewHolder.imgPromulgatePic.setTag(position);

		String imgUrl = listUrl.get(position).getIcon();

		Drawable cachedDrawable = _async.loadImage(position, imgUrl,
				new AsyncImageTask.ImageCallback() {
					@SuppressLint("NewApi")
					@Override
					public void imageLoaded(Drawable drawable, int id) {
						if (drawable != null) {
							try {
								ImageView image = (ImageView) listView
										.findViewWithTag(id);
								if (image != null) {

									// setBackground exists from API 16 (Jelly Bean); older
									// versions use setBackgroundDrawable.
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

		// No placeholder here: when nothing comes back at once, this call leaves the image
		// background untouched.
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


		// Read flag 0 shows the status view; any other value hides it, which also resets the view
		// on recycled rows.
		if(listUrl.get(position).getReadFlag() == 0){
			viewHolder.tvStatus.setVisibility(View.VISIBLE);
		} else{
			viewHolder.tvStatus.setVisibility(View.GONE);
		}
		
		viewHolder.tvHowToHow.setText(listUrl.get(position).getSender()	+	" To " + listUrl.get(position).getReciever());

		viewHolder.tvPromulgateDescript.setText(listUrl.get(position).getMessageText());

		// sendTime must be a decimal count of milliseconds, formatted in the default time zone,
		// e.g. "0" in UTC shows 1970-01-01 00:00:00; a non-numeric value throws
		// NumberFormatException out of getView.
		viewHolder.tvSendDate.setText(sdf.format(new Date(Long.parseLong(listUrl.get(position).getSendTime()))));

		// tag holds "messageNo::position" for the delete handler
		viewHolder.delete_btn.setTag(listUrl.get(position).getMessageNo() + "::" + position);
		// A new listener is set on every bind, replacing the one left by the row's previous item;
		// it reads the tag at click time rather than capturing values.
		viewHolder.delete_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				final String[]   data_arr	=	v.getTag().toString().split("::");
				// The bean is fetched at click time and carried to the handler, which removes that
				// exact object.
				final YunBangMess message	=	listUrl.get(Integer.parseInt(data_arr[1]));
				alertDialog = new AlertDialog.Builder(context)
						.setMessage("确定要删除这个消息?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The HTTP call runs off the UI thread, and the removal is posted
								// once deleteMessage returns.
								new Thread(){
									@Override
									public void run() {
										YunBangHttpInstance.deleteMessage(data_arr[0],token);
										handler.obtainMessage(0, message).sendToTarget();
									}
								}.start();
							}


						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
							}
						})
						.create();
				// Back presses and outside taps don't close it, so only the two buttons end the
				// dialog.
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		});
		
		return convertView;
	}


	/**
	 * Removes the message whose delete was confirmed, which the worker thread passes as msg.obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj is typed Object, so this resolves to remove(Object) and removes by equality,
			// not by index.
			listUrl.remove(msg.obj);
			// Rebinding refreshes every row's tags, so the positions stored in the delete buttons
			// match the shortened list again.
			notifyDataSetChanged();
		}
	};

	
	private class ViewHolder {
		TextView tvHowToHow;
		TextView tvPromulgateDescript;
		TextView tvSendDate;
		TextView tvStatus;
		ImageView imgPromulgatePic;
		Button	delete_btn;
	}
	
	/**
	 * Shared by every getView call; HH gives 24-hour time with seconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
		
}
