/*
 * Sends a form-encoded POST to a configured URL and returns the response body as a string. Callers
 * set the URL and parameter map on the instance from getInstance() before calling
 * getAllDataJson(). Exceptions inside the request are logged and yield an empty string.
 */
package com.solvorio.yang.dujavahttportcp.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DuHttpDependencies {

	public static DuHttpDependencies instance;
	private String TAG = "devtag";

	// 请求的数据名称 和 值
	Map<String, Object> mapNameValuePair;
	/** 请求地址 **/
	String urlPath;

	/**
	 * Creates the instance on first call; every later call returns the same object, so the URL and
	 * map set by one caller stay for the next.
	 */
	public static DuHttpDependencies getInstance() {
		if (instance == null) {
			instance = new DuHttpDependencies();
		}
		return instance;
	}

	/**
	 * 以 POST 方式提交参数，返回响应内容
	 */
	public String getAllDataJson() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// Called outside the try block, so a null map throws NullPointerException to the caller
		// instead of returning an empty string.
		Set<Map.Entry<String, Object>> set = getMapNameValuePair().entrySet();
		Iterator<Map.Entry<String, Object>> iterator = set.iterator();
		String strResult = "";
		try {
			while (iterator.hasNext()) {
				Map.Entry<String, Object> mapEntry = iterator.next();
				if (mapEntry != null) {
					// Values are sent via toString(), e.g. Integer 5 becomes "5"; a null value
					// throws and is caught below, returning an empty result.
					list.add(new BasicNameValuePair(mapEntry.getKey(), mapEntry.getValue().toString()));
				}
			}

			// 请求超时
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			// 使用 JVM 的代理设置 (http.proxyHost / http.proxyPort)
			String proxyHost = System.getProperty("http.proxyHost");
			// Only when the JVM property http.proxyHost is set is a proxy used; its port comes
			// from http.proxyPort, defaulting to 80 if unset or not an integer.
			if (proxyHost != null) {
				httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
			}
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost request = new HttpPost(getUrlPath());

			Log.i(TAG, "getUrlPath() :" + getUrlPath());

			// 发出HTTP request
			if (null != list && list.size() != 0) {
				// 设置字符集 - 新建一个 name,value 的散列列表
				HttpEntity httpEntity = new UrlEncodedFormEntity(list, "UTF-8");
				// 设置参数实体
				request.setEntity(httpEntity);
			}
			// 取得HTTP response
			HttpResponse httpResponse = httpClient.execute(request);
			Log.i(TAG, "httpResponse.getStatusLine().getStatusCode():"
					+ httpResponse.getStatusLine().getStatusCode());
			// Any status but 200, e.g. 201 or 404, returns an empty string without reading the
			// body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 若状态码为200 ok
				// 取出响应字符串
				HttpEntity entity = httpResponse.getEntity();
				strResult = EntityUtils.toString(entity);

			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "错误信息:" + e.getMessage());

		}
		Log.i(TAG, "result:" + strResult);

		return strResult;
	}

	public Map<String, Object> getMapNameValuePair() {
		return mapNameValuePair;
	}

	public void setMapNameValuePair(Map<String, Object> mapNameValuePair) {
		this.mapNameValuePair = mapNameValuePair;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

}
