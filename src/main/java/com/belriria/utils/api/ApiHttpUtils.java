/*
 * Sends POST requests through a shared xUtils HttpUtils and turns each reply into an AppResponse
 * that is handed to the caller's IOAuthCallBack. getInstance returns one lazily created object,
 * and setHttpUtils and setmContext must be called before doPost, which uses the context for the
 * network check, the toast and error text, and the HttpUtils to send. A missing network only shows
 * a toast; the request is still sent. A transport failure or an unparsable body becomes FAIL with
 * the app_exception text, and a parsed body keeps its own status and msg, with data filled only on
 * SUCCESS.
 */
package com.belriria.utils.api;

import android.content.Context;

import com.belriria.utils.R;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.api.response.AppResponseCode;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.net.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpUtils {
	/**
	 * Shared instance, created on the first getInstance call; its httpUtils and mContext stay null
	 * until the setters run.
	 */
	private static ApiHttpUtils apiHttpUtils = null;
	private HttpUtils httpUtils;
	private Context mContext;
	
	public Context getmContext() {
		return mContext;
	}
	
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
	public HttpUtils getHttpUtils() {
		return httpUtils;
	}
	
	public void setHttpUtils(HttpUtils httpUtils) {
		this.httpUtils = httpUtils;
	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static ApiHttpUtils getInstance() {
		if(apiHttpUtils==null){
			apiHttpUtils=new ApiHttpUtils();
		}
		return apiHttpUtils;
	}
	
	/** Api POST 请求
	 */
	public void doPost(final String url, RequestParams params,
			final IOAuthCallBack iOAuthCallBack) {

			// Any exception in the check, such as the NullPointerException from getResources on a
			// null context, is only logged, and the request below still goes out.
			try {
				
				LogUtils.i("网络是否连接: "+NetUtils.isNetworkConnected(getmContext()));
				
				// 没有网络错误信息
				if (!NetUtils.isNetworkConnected(getmContext())) {
					// There is no return after the toast, so the send below still runs without a
					// network.
					AppCommon
							.getInstance()
							.toast(getmContext().getResources()
									.getString(R.string.noNetworkConnected));
				}
			} catch (Exception e) {
				// Appending "" turns a null exception message into the text "null" before it is
				// logged.
				LogUtils.i(e.getMessage() + "");
			}

		// Null params are allowed: only the log line is skipped, and null is passed on to send.
		if (params != null) {
			LogUtils.i("post请求【url=" + url + "】==【Params="
					+ params.getQueryStringParams() + "】");
		}

  
		// The send is asynchronous, so doPost returns at once, and the result reaches the caller
		// later from onFailure or onSuccess.
		getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException ex, String Msg) {
						LogUtils.i("post请求【url=" + url + "】==【onFailure="
								+ ex.getMessage() + "】");

						// The transport exception is not passed on: the caller gets FAIL, the
						// localized app_exception message and null data.
						AppResponse appResponse = new AppResponse();

						appResponse.setStatus(AppResponseCode.FAIL);
						appResponse
								.setMsg(getmContext().getResources()
										.getString(
												R.string.app_exception));

						appResponse.setData(null);

						iOAuthCallBack.getIOAuthCallBack(appResponse);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response is created outside the try so the JSONException handler can
						// overwrite fields already set. For example, if status parses but "msg" is
						// missing, the status is reset to FAIL.
						AppResponse appResponse = new AppResponse();
						try {

							LogUtils.i("post请求【url=" + url + "】==【onSuccess="
									+ responseInfo.result + "】");

							JSONObject jsonObject = new JSONObject(
									responseInfo.result);

							// A missing or non-numeric "status" throws JSONException and falls
							// into the FAIL branch below.
							appResponse.setStatus(jsonObject.getInt("status"));
							appResponse.setMsg(jsonObject.getString("msg"));
							// Data is read only when status equals SUCCESS (1). For FAIL, INVALID
							// or any other code, setData is never called.
							if (appResponse.getStatus() == AppResponseCode.SUCCESS) {
								try {
									// An object value is stored as its JSON text:
									// {"status":1,"msg":"ok","data":{"id":5}} gives data {"id":5}.
									JSONObject jsonObject_data = jsonObject
											.getJSONObject("data");

									appResponse.setData(jsonObject_data
											.toString());
								} catch (Exception e) {
									// If data is not an object, its string form is kept instead.
									// If the key is missing, data becomes null.
									try {
										appResponse.setData(jsonObject
												.getString("data"));
									} catch (Exception e1) {
										appResponse.setData(null);
									}
								}
							}

						} catch (JSONException e) {
							// A body that is not JSON, such as an HTML error page, is reported as
							// FAIL with the app_exception text.
							appResponse.setStatus(AppResponseCode.FAIL);
							appResponse
									.setMsg(getmContext().getResources()
											.getString(
													R.string.app_exception));

							appResponse.setData(null);
							e.printStackTrace();
							LogUtils.e(e.getMessage());
						}

						// This runs whether parsing succeeded or not, so each reply produces one
						// callback.
						iOAuthCallBack.getIOAuthCallBack(appResponse);

					}
				});
	}
}
