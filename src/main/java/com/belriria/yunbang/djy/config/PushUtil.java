/*
 * Posts two kinds of system notification: one for a new nearby order and one for a new message.
 * Each kind uses its own fixed id, so a repeat post of that kind replaces the earlier one rather
 * than adding another. Each kind also bumps its own static counter, which is shown as the
 * notification number. resetPushNum zeroes both counters.
 */
package com.belriria.yunbang.djy.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.belriria.yunbang.djy.R;

public class PushUtil {

	/**
	 * The two ids differ so that order and message notifications never replace each other.
	 */
	public static final int pushId = 1;

	public static final int messagePushId =2;
	
	/**
	 * The counters are static, so they keep growing across posts for the life of the process. Only
	 * resetPushNum zeroes them; dismissing a notification does not.
	 */
	private static int pushNum = 0;
	
	private static int messagePushNum = 0;

	public static void PushNotify(Context context) {

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		Intent notificationIntent = new Intent();

		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		// The pre-increment makes the first post show 1, the next 2, and so on.
		mBuilder.setContentTitle("互帮派通知").setContentText("您的附近有新的订单")
				.setContentIntent(intent).setNumber(++pushNum)
				.setTicker("互帮派通知:您的附近有新的订单")
				.setWhen(System.currentTimeMillis())
		.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.logo);

		Notification notify = mBuilder.getNotification();

		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(pushId, notify);
	}
	
	public static void PushNotifyMessage(Context context) {
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		
		Intent notificationIntent = new Intent();
		
		notificationIntent
		.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		// Builds the same kind of notification as PushNotify, with message text, the message
		// counter and its own id.
		mBuilder.setContentTitle("互帮派通知").setContentText("您有新的消息,请注意查看")
		.setContentIntent(intent).setNumber(++messagePushNum)
		.setTicker("互帮派通知:您有新的消息,请注意查看")
		.setWhen(System.currentTimeMillis())
		.setDefaults(Notification.DEFAULT_ALL)
		.setSmallIcon(R.drawable.logo);
		
		Notification notify = mBuilder.getNotification();
		
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		
		mNotificationManager.notify(messagePushId, notify);
	}

	/**
	 * Zeroes both counters, so the next post of each kind shows 1 again.
	 */
	public static void resetPushNum() {
		PushUtil.pushNum = 0;
		PushUtil.messagePushNum =0;
	}

}
