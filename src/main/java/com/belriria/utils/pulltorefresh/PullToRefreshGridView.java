/*
 * A GridView subclass with only the Context constructor; it adds no behaviour.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.widget.GridView;

/**
 * 旧版 YunBangOffLineHelpActivity 声明了这个类型的字段, 但从不使用
 */
public class PullToRefreshGridView extends GridView {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

}
