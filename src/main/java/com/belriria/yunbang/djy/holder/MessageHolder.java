/*
 * Groups one message row's views as public fields: two image views, a round head image and three
 * text views.
 */
package com.belriria.yunbang.djy.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.widgets.imageview.CircleImageView;

/**
 * 消息列表行
 */
public class MessageHolder {

	public ImageView delete_btn;

	public ImageView bodadianhua_btn;

	public CircleImageView memberHead;

	public TextView tv_how_to_how;

	public TextView tv_send_date;

	public TextView tv_message;

}
