/*
 * Builds the two-button dialog once in the constructor; open() shows it and then attaches the
 * confirm handler.
 */
package com.belriria.yunbang.djy.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 确认/取消 提示框. 确定按钮只调用传入的监听 (由调用方关闭), 取消按钮关闭提示框.
 */
public class AppTipDialog {

	private AlertDialog dialog;

	public AppTipDialog(Context context, String message) {
		dialog = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", null).setNegativeButton("取消", null)
				.create();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void open(View.OnClickListener onConfirm) {
		// Must come before getButton: the buttons exist only after show(), and getButton returns
		// null before that.
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onConfirm);
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
