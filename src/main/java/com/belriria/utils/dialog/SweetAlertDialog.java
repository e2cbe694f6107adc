/*
 * A chainable wrapper over AlertDialog. The setters only store texts and listeners in fields, and
 * show() turns them into buttons just before the dialog appears. Each button wraps the caller's
 * OnSweetClickListener, so the caller receives this dialog rather than a DialogInterface.
 * PROGRESS_TYPE adds an indeterminate ProgressBar, whose colour ProgressHelper can change.
 */
package com.belriria.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * 提示/确认/进度对话框: 标题, 确定和取消按钮; PROGRESS_TYPE 显示一个转圈的进度条。
 * 按钮点击后对话框关闭。
 */
public class SweetAlertDialog extends AlertDialog {

	/**
	 * The constructor checks only PROGRESS_TYPE, so the other three values build the same plain
	 * dialog.
	 */
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	public static final int PROGRESS_TYPE = 5;

	private String confirmText;
	private String cancelText;
	private boolean showCancel;
	private OnSweetClickListener confirmClickListener;
	private OnSweetClickListener cancelClickListener;
	private ProgressHelper progressHelper;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		if (alertType == PROGRESS_TYPE) {
			ProgressBar bar = new ProgressBar(context);
			setView(bar);
			progressHelper = new ProgressHelper(bar);
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		setTitle(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirmText = text;
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancelText = text;
		return this;
	}

	/** 没有取消文字时, 仍不显示取消按钮 */
	public SweetAlertDialog showCancelButton(boolean show) {
		showCancel = show;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	/**
	 * Null unless the dialog was built with PROGRESS_TYPE, since only that branch creates the
	 * helper.
	 */
	public ProgressHelper getProgressHelper() {
		return progressHelper;
	}

	@Override
	public void show() {
		// setButton is called for the positive button on every show() with whatever confirmText
		// holds; the negative button is added only when showCancel is set.
		setButton(BUTTON_POSITIVE, confirmText, click(confirmClickListener));
		if (showCancel) {
			setButton(BUTTON_NEGATIVE, cancelText, click(cancelClickListener));
		}
		super.show();
	}

	private DialogInterface.OnClickListener click(final OnSweetClickListener listener) {
		// A null listener maps to a null click listener, so pressing that button runs no callback
		// of the caller's.
		if (listener == null) {
			return null;
		}
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(SweetAlertDialog.this);
			}
		};
	}

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public static class ProgressHelper {

		private final ProgressBar bar;

		ProgressHelper(ProgressBar bar) {
			this.bar = bar;
		}

		public void setBarColor(int color) {
			// SRC_IN keeps the spinner's own alpha shape and paints it in color; for example,
			// 0xFFFF0000 turns it solid red.
			bar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

	}

}
