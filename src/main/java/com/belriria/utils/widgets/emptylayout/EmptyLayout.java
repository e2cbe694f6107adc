/*
 * The constructor inserts a centred TextView into the list's parent, just after the list, and
 * registers it as the list's empty view. The ListView then switches between itself and that text
 * depending on whether its adapter is empty. showLoading and showEmpty only swap the text.
 */
package com.belriria.utils.widgets.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表没有数据时代替列表显示的一行提示: 放在列表旁边, 作为列表的 empty view。
 * 出错重试的监听挂在这行提示上, 点一下即重试。
 */
public class EmptyLayout {

	private final TextView messageView;
	private String emptyMessage;
	private String loadingMessage;

	public EmptyLayout(Context context, ListView listView) {
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		// The list must already be attached to a ViewGroup parent when this runs.
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(messageView, parent.indexOfChild(listView) + 1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(messageView);
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	/**
	 * 没有单独的出错页, 出错文字不显示
	 */
	public void setErrorMessage(String errorMessage) {
	}

	public void setErrorButtonClickListener(View.OnClickListener listener) {
		messageView.setOnClickListener(listener);
	}

	public void showLoading() {
		// Shows no text until setLoadingMessage has been called, and showEmpty behaves the same
		// with its own message.
		messageView.setText(loadingMessage);
	}

	public void showEmpty() {
		messageView.setText(emptyMessage);
	}

}
