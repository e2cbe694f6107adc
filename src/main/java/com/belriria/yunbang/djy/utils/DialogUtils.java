/*
 * Shows a non-cancelable horizontal progress dialog (max 100) while a background thread raises the
 * count one step per sleep, then dismisses it.
 */
package com.belriria.yunbang.djy.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {
	public DialogUtils(int count){
		mCount = count;
	}
	/**
	 * Never reset, so a second call on the same instance starts past 100, skips the loop and
	 * dismisses at once.
	 */
	int mCount = 0;
	
	/** 进度条 **/
	public void progressDialogHORIZONTAL(Activity context, String title,String msg, final long duration) {

		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setProgressDrawable(null);
		progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					while (mCount <= 100) {
						// Count 0, duration 50 ms: 101 steps, about five seconds.
						progressDialog.setProgress(mCount++);
						Thread.sleep(duration);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					progressDialog.cancel();
				}
				progressDialog.dismiss();
			}
		};
		thread.start();
		progressDialog.show();
	}
}
