/*
 * Base for the app's screens: each one registers with AppManager on create and leaves its stack on
 * destroy, and resume and pause are forwarded to MobclickAgent analytics. A create that finds the
 * static NetWorkFiled.ISSTARTGETLINE flag unset sets it and starts a background loop. That loop
 * reads the saved token and the static coordinates in MyLocationListener and posts a notification
 * opening StartingUpActivity when the server answers success. toast keeps one static Toast, so a
 * new message replaces the one on screen instead of queuing behind it.
 */
package com.belriria.yunbang.djy;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.NetWorkFiled;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	/**
	 * Static, so one instance is shared by all activities; it keeps the Context of whichever
	 * activity last created it.
	 */
	private static Toast toast;
	NotificationManager nm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("onCreate");
		AppManager.getInstance().addActivity(this);

		// The flag is static and set before the thread starts, so while it stays set, activities
		// created later skip this block.
		if (!NetWorkFiled.ISSTARTGETLINE) {
			NetWorkFiled.ISSTARTGETLINE = true;
			// Polls the server every 6 seconds and notifies when a new nearby order appears
			new Thread() {
				public void run() {
					while (true) {
						try {
							// The sleep comes before the request, so the first poll happens 6 s
							// after the loop starts.
							sleep(1000 * 6);
							// The token and coordinates are read again on every pass, so a new
							// login or position is used by the next poll.
							String result = YunBangHttpInstance.getMaxHelpNo(
									NetWorkFiled.MAXLINE, getSharedPreferences("df5G32pV4", MODE_PRIVATE).getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),
									MyLocationListener.longtitude,MyLocationListener.latitude);
							// Both the bare word and its JSON-quoted form count as success; any
							// other reply, or an exception such as a null result, just waits for
							// the next pass.
							if (result.equals("success") || result.equals("\"success\"")) {
								nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								Notification n = new Notification();
								n.icon = R.drawable.icon;
								n.tickerText = "Notification Test!!";
								n.when = System.currentTimeMillis();
								// Tapping the notification removes it.
								n.flags |= Notification.FLAG_AUTO_CANCEL;
								n.defaults = Notification.DEFAULT_SOUND;
								Intent intent = new Intent(BaseActivity.this,
										StartingUpActivity.class);
								PendingIntent pi = PendingIntent.getActivity(
										BaseActivity.this, 0, intent, 0);
								n.setLatestEventInfo(BaseActivity.this, "消息提示",
										"您的附近有新的订单发布。", pi);
								// The fixed id 1 makes a newer notification replace an older one
								// instead of stacking.
								nm.notify(1, n);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
		}
	}

	public void toast(CharSequence cs) {
		if (toast == null) {
			toast = Toast.makeText(this, cs, Toast.LENGTH_SHORT);
		} else {
			// From JELLY_BEAN on, the old toast is cancelled and a new one made; earlier versions
			// update the shown toast in place.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				toast.cancel();
				toast = Toast.makeText(this, cs, Toast.LENGTH_SHORT);
			} else {
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setText(cs);
			}
		}
		toast.show();
	}

	protected void hideKeyboard() {
		try {
			// getCurrentFocus() is null when no view has focus; the exception that follows is
			// swallowed, so callers need not check first.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume above, so each visible stretch is reported as one
		// session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen was closed, it leaves AppManager's stack with it.
		AppManager.getInstance().getStack().remove(this);
	}
}
