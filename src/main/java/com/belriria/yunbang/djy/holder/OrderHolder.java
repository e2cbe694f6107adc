/*
 * Groups one order row's round head image and four text views as public fields that callers set
 * and read directly.
 */
package com.belriria.yunbang.djy.holder;

import android.widget.TextView;

import com.belriria.utils.widgets.imageview.CircleImageView;

/**
 * 订单列表行
 */
public class OrderHolder {

	public CircleImageView memberHead;

	public TextView helpTitle;

	public TextView helpContent;

	public TextView rewardPrice;

	public TextView distance;

}
