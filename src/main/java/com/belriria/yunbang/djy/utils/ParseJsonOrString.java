package com.belriria.yunbang.djy.utils;

import com.belriria.yunbang.djy.bean.AddressMapBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ParseJsonOrString {

	/** 解析JSON数据 **/
	public static List<AddressMapBean> getAddressList(String jsonss) throws JSONException {

		/** 获取元数据的一段数据 **/
		int len = jsonss.indexOf("(");
		// Drops everything up to the first "(" and the final character, so "cb({...})" yields
		// "{...}"; with no "(" the index is -1 and only the last character is cut.
		String json = jsonss.substring(len + 1, jsonss.length() - 1);

		JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		// JSONObject同级数据
		int status = jsonObject.getInt("status");

		// Any status other than 0 gives null, not an empty list, so callers must check for null.
		if (status != 0) {
			return null;// 解析失败
		} else {
			JSONObject _result = jsonObject.getJSONObject("result");
			JSONArray _arrayJson = _result.getJSONArray("pois");

			List<AddressMapBean> _list = new ArrayList<AddressMapBean>();
			for (int i = 0; i < _arrayJson.length(); i++) {

				JSONObject _jsonObject = _arrayJson.getJSONObject(i);

				/** 解析 addr **/
				String addr = _jsonObject.getString("addr");
				/** 解析 name **/
				String name = _jsonObject.getString("name");
				/** 获取 point 对象 **/
				JSONObject arrayPoint = _jsonObject.getJSONObject("point");

				// The point object stores latitude in "y" and longitude in "x", so they are read
				// in swapped order.
				double addlat = arrayPoint.getDouble("y"); // lat
				double addlng = arrayPoint.getDouble("x"); // lng

				// The list index becomes the bean id, so ids follow the order of "pois" and start
				// at 0.
				AddressMapBean mapBean = new AddressMapBean(i, name, addr, addlat, addlng);
				
				_list.add(mapBean);
			}
			return _list;
		}

		// 获取JSONObject对象 获取status的对象，如果status==0表示解析成功
		// 获取JSONObject的result对象
		// 获取JSONArray的pois对象
		// pois对象 获取 pois的长度
		// pois对象 获取JSONObject
		// 获取addr的对象json => addr
		// 获取name的对象json => name
		// 获取 point 的对象
		// 获取 point x 的对象json => x
		// 获取 point y 的对象json => y

	}
}
