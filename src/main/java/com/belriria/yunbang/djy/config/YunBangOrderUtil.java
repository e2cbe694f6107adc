/*
 * Polls the server for the newest nearby order and the newest message, and raises a PushUtil
 * notification when the newest time is later than the one seen on the previous poll. Each method
 * posts a one-row request, parses "rows" from the response data with Gson, and records the largest
 * time in a static field. That field starts at 0, so the first successful poll only records a
 * baseline and never notifies.
 */
package com.belriria.yunbang.djy.config;

import android.content.Context;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.bean.Order;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class YunBangOrderUtil {
	
	/**
	 * 0 means no baseline has been recorded yet; messageLastTime below follows the same rule.
	 */
	static long lastTime = 0;
	
	static long messageLastTime = 0;

	/**
	 * Static scratch lists, cleared and refilled on each successful response, that exist only to
	 * take their maximum.
	 */
	static List<Long> orderTimes = new ArrayList<Long>();
	
	static List<Long> messageTimes = new ArrayList<Long>();

	public static void getListLastTime(final Context context) {

		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance()
				.getToken());
		params.addQueryStringParameter("metre", "2000");
		// start 0 with limit 1 asks for a single row from the first position, and its time is
		// treated as the latest.
		params.addQueryStringParameter("start", "0");
		params.addQueryStringParameter("limit", "1");
		// The position comes from static fields on MyLocationListener and is turned into strings
		// by appending "".
		params.addQueryStringParameter("longitude", MyLocationListener.longtitude+"");
		params.addQueryStringParameter("latitude", MyLocationListener.latitude+"");
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "order/list",
				params, new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse mAppResponse) {

						int status = mAppResponse.getStatus();
						try {
							// Only status 1 is handled; any other status is silently ignored and
							// leaves lastTime unchanged.
							if (status == 1) {
								JSONObject list_data = new JSONObject(
										mAppResponse.getData());
								List<Order> orders = GsonUtils
										.getInstance().fromJson(
												list_data.getJSONArray("rows")
														.toString(),
												new TypeToken<List<Order>>() {
												}.getType());
								// An empty row list leaves lastTime as it was.
								if (orders.size() > 0) {

									orderTimes.clear();
									
									for(Order order : orders){
										orderTimes.add(order.getCreateTime());
									}
									
									// With lastTime 1000 and a new max of 1500, this notifies and
									// lastTime becomes 1500. A max of 1000 or less does not
									// notify. With lastTime 0 there is never a notification; the
									// max is only stored.
									if (Collections.max(orderTimes) > lastTime && lastTime != 0) {
										PushUtil.PushNotify(context);
									} 
									
									lastTime = Collections.max(orderTimes);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	/**
	 * Mirrors getListLastTime for messages, without location parameters, using each message's
	 * sendTime and the messageLastTime baseline.
	 */
	public static void getMessageLastTime(final Context context) {
		
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance()
				.getToken());
		
		params.addQueryStringParameter("start", "0");
		params.addQueryStringParameter("limit", "1");
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "message/list",
				params, new IOAuthCallBack() {
					
					@Override
					public void getIOAuthCallBack(AppResponse mAppResponse) {
						
						int status = mAppResponse.getStatus();
						try {
							if (status == 1) {
								JSONObject list_data = new JSONObject(
										mAppResponse.getData());
								List<MessageInfo> messageInfos = GsonUtils
										.getInstance().fromJson(
												list_data.getJSONArray("rows")
														.toString(),
												new TypeToken<List<MessageInfo>>() {
												}.getType());
								if (messageInfos.size() > 0) {
									
									messageTimes.clear();
									
									for(MessageInfo messageInfo : messageInfos){
										messageTimes.add(messageInfo.getSendTime());
									}
									
									// Applies the same rule as the order check: notify only on a
									// later time once a nonzero baseline exists.
									if (Collections.max(messageTimes) > messageLastTime && messageLastTime != 0) {
										PushUtil.PushNotifyMessage(context);
									} 
									
									messageLastTime = Collections.max(messageTimes);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
}
