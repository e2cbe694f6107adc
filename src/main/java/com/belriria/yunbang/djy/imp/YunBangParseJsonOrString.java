/*
 * Converts raw JSON response strings from the server into status codes, maps and beans for the
 * app. Every method tokenizes the whole string and casts the first value to JSONObject, so a
 * top-level array throws ClassCastException and malformed text throws JSONException. Most replies
 * share one envelope: an integer status where 1 means success, a data member holding the payload,
 * and a msg member explaining failures. The list methods copy each row of data.rows into a bean.
 * On any other status they return a single placeholder bean that carries only that status, so
 * callers check the first element's state before using the list.
 */
package com.belriria.yunbang.djy.imp;

import com.belriria.yunbang.djy.bean.ExpertInfoBean;
import com.belriria.yunbang.djy.bean.MoneyBalanceBean;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoBean;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoEditBean;
import com.belriria.yunbang.djy.bean.XiakeMyEntryBean;
import com.belriria.yunbang.djy.bean.YunBangInfoBean;
import com.belriria.yunbang.djy.bean.YunBangMess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YunBangParseJsonOrString {

	/**
	 * 获取验证码
	 */
	public static int getMsgValidate(String str) throws JSONException {
		// Only a status of exactly 1 yields 1 and every other value gives 0, but a missing status
		// makes getInt throw instead of returning 0.
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		if (resultObject.getInt("status") == 1) {
			return 1;
		}
		return 0;
	}

	/**
	 * 注册接口
	 */
	public static Map<String, Object> getRegister(String str)
			throws JSONException {
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		Map<String, Object> map = new HashMap<String, Object>();
		// On success the session token is read from data and stored under token; on failure the
		// server's msg is stored instead, so the map holds status plus exactly one of token or
		// msg. A success reply without data.token, or a failure without msg, throws rather than
		// returning a partial map.
		if (resultObject.getInt("status") == 1) {
			JSONObject data = resultObject.getJSONObject("data");
			String tokenSession = data.getString("token");
			map.put("status", 1);
			map.put("token", tokenSession);
		} else {
			map.put("status", 0);
			map.put("msg", resultObject.getString("msg"));
		}
		return map;
	}

	/**
	 * 登陆接口
	 */
	public static Map<String, Object> getLogin(String str) throws JSONException {
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		Map<String, Object> map = new HashMap<String, Object>();
		// Besides the token, login stores role, certificateStatus and memberNo from data. All four
		// are required, so a success reply missing any of them throws and the caller gets no map.
		if (resultObject.getInt("status") == 1) {
			JSONObject data = resultObject.getJSONObject("data");
			String tokenSession = data.getString("token");
			int role = data.getInt("role");
			int certificate = data.getInt("certificateStatus");
			map.put("status", 1);
			map.put("token", tokenSession);
			map.put("role", role);
			map.put("certificateStatus", certificate);
			map.put("memberNo", data.getString("memberNo"));
		} else {
			map.put("status", 0);
			map.put("msg", resultObject.getString("msg"));
		}
		return map;
	}

	/**
	 * 发送短息
	 */

	public static Map<String, Object> getSendMessStatus(String str)
			throws JSONException {
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		Map<String, Object> map = new HashMap<String, Object>();
		// Only status and, on failure, msg are recorded; nothing is read from data.
		if (resultObject.getInt("status") == 1) {
			map.put("status", 1);
		} else {
			map.put("status", 0);
			map.put("msg", resultObject.getString("msg"));
		}
		return map;
	}

	/**
	 * 领取任务
	 */
	public static int getAccept(String str) throws JSONException {
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		// As with getMsgValidate, the result is 1 only for status 1 and 0 for any other status.
		if (resultObject.getInt("status") == 1) {
			return 1;
		}
		return 0;
	}

	/**
	 * 找回密码
	 */
	public static int getRetrievePassword(String str) throws JSONException {
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		if (resultObject.getInt("status") == 1) {
			return 1;
		}
		return 0;
	}

	/**
	 * 获取刷新请求节点
	 */
	public static List<YunBangInfoBean> getHelpList(String str)
			throws JSONException {
		JSONObject resultObject = (JSONObject) new JSONTokener(str)
				.nextValue();
		List<YunBangInfoBean> listYBInfo = new ArrayList<YunBangInfoBean>();
		int status = resultObject.getInt("status");
		if (status == 1) {
			// currentPage is read once from data and copied into every bean, so each row carries
			// the page it came from.
			JSONObject obj = resultObject.getJSONObject("data");
			int currentPage = obj.getInt("currentPage");
			JSONArray jsonArray = obj.getJSONArray("rows");// 返回的可用数据对象
			// An empty rows array with status 1 returns an empty list, which callers can tell
			// apart from a failure because a failure list always holds one placeholder.
			if (jsonArray.length() > 0) {
				JSONObject xMObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					// Fields read with plain getString or getInt are required: a row missing any
					// of them throws and discards the whole page, not just that row. Fields
					// wrapped in try blocks are optional and fall back to defaults.
					xMObject = jsonArray.getJSONObject(i);
					String title = xMObject.getString("title");
					String content = xMObject.getString("content");
					String icon = xMObject.getString("icon");
					int rewardPrice = xMObject.getInt("rewardPrice");
					String sendAddress = xMObject.getString("sendAddress");
					String recieveAddress = xMObject.getString("recieveAddress");
					String cloudHelpNo = xMObject.getString("cloudHelpNo");
					double longitude = 0.0;
					// Coordinates are read as text and then parsed, so a missing key or unparsable
					// text leaves 0.0. For example "113.5" gives 113.5, while "abc" gives 0.0
					// after a printed stack trace.
					try {
						longitude = Double.valueOf(xMObject
								.getString("longitude"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					double latitude = 0.0;
					try {
						latitude = Double.valueOf(xMObject
								.getString("latitude"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					String sendMemberNo = xMObject.getString("sendMemberNo");
					String nickname = xMObject.getString("nickname");

					// A missing productPrice leaves 0, which cannot be told apart from a real
					// price of zero.
					int productPrice = 0;
					try {
						productPrice = xMObject.getInt("productPrice");
					} catch (Exception e) {
						e.printStackTrace();
					}
					int paymentType = xMObject.getInt("paymentType");

					// paymentType codes 0, 1 and 2 map to fixed display labels. Any other code
					// leaves payType empty, and a missing paymentType throws.
					String payType = "";
					if (paymentType == 0) {
						payType = "无需支付";
					} else if (paymentType == 1) {
						payType = "线上支付";
					} else if (paymentType == 2) {
						payType = "线下支付";
					}
					String time = xMObject.getString("createTime");

					// distant stays "0.00" when absent and is kept as the server's text rather
					// than parsed as a number.
					String distant = "0.00";
					System.out.println("============================");
					try {
						distant = xMObject.getString("distant");
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(distant);

					int cloudHelpStatus = 0;
					try {
						cloudHelpStatus = xMObject.getInt("cloudHelpStatus");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The phone numbers default to null, and their failures are swallowed without
					// a stack trace, so a missing number passes silently.
					String recieveMobile = null;
					try {
						recieveMobile = xMObject.getString("recieveMobile");
					} catch (Exception e) {
					}
					String sendMobile = null;
					try {
						sendMobile = xMObject.getString("sendMobile");
					} catch (Exception e) {
					}

					// The title goes into two argument positions. The empty string sits where
					// getMyselfList passes submitCode, so beans from this list get an empty submit
					// code.
					YunBangInfoBean yunbangInfoBean = new YunBangInfoBean(
							currentPage, cloudHelpNo, title, 0, icon, title,
							content, productPrice, sendAddress, recieveAddress,
							time, rewardPrice, 1, "", payType, distant,
							longitude, latitude, sendMemberNo, nickname,
							cloudHelpStatus);
					yunbangInfoBean.setRecieveMobile(recieveMobile);
					yunbangInfoBean.setSendMobile(sendMobile);
					listYBInfo.add(yunbangInfoBean);
				}
			}
		} else {
			// The placeholder uses the no-argument constructor and only its state is set, so every
			// other field keeps the bean's defaults.
			YunBangInfoBean yunbangInfoBean = new YunBangInfoBean();
			yunbangInfoBean.setState(status);
			listYBInfo.add(yunbangInfoBean);
		}
		return listYBInfo;
	}

	/**
	 * 获取刷新消息列表
	 */
	public static List<YunBangMess> getMessList(String str) throws JSONException {
		// Unlike the task-list parsers, every message field is required, so one row missing any
		// key, such as readFlag or recieverNo, throws and no list is returned.
		JSONObject resultObject = (JSONObject) new JSONTokener(str)
				.nextValue();
		List<YunBangMess> listYBInfo = new ArrayList<YunBangMess>();
		int status = resultObject.getInt("status");
		if (status == 1) {
			JSONObject obj = resultObject.getJSONObject("data");
			int currentPage = obj.getInt("currentPage");
			JSONArray jsonArray = obj.getJSONArray("rows");// 返回的可用数据对象
			if (jsonArray.length() > 0) {
				JSONObject xMObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					xMObject = jsonArray.getJSONObject(i);
					String sender = xMObject.getString("sender");
					String messageText = xMObject.getString("messageText");
					String icon = xMObject.getString("icon");
					String messageNo = xMObject.getString("messageNo");
					String reciever = xMObject.getString("reciever");
					int readFlag = xMObject.getInt("readFlag");
					String sendTime = xMObject.getString("sendTime");
					String recieverName = xMObject.getString("recieverName");
					int type = xMObject.getInt("type");
					String recieverNo = xMObject.getString("recieverNo");

					// The leading 0 and trailing 1 are the same for every message; only
					// currentPage and the row's own fields vary between beans.
					YunBangMess yunbangMess = new YunBangMess(0, currentPage,
							sender, messageText, icon, messageNo, reciever,
							readFlag, sendTime, recieverName, type, recieverNo,
							1);
					listYBInfo.add(yunbangMess);
				}
			}
		} else {
			// This failure placeholder follows getHelpList and carries only the status.
			YunBangMess yunbangMess = new YunBangMess();
			yunbangMess.setState(status);
			listYBInfo.add(yunbangMess);
		}
		return listYBInfo;
	}

	/**
	 * 发布任务接口
	 */
	public static List<YunBangInfoBean> getMyselfList(String str)
			throws JSONException {
		// Uses the same row layout as getHelpList, but also reads an optional submitCode,
		// defaulting to the empty string, and does not read the two phone numbers.
		JSONObject resultObject = (JSONObject) new JSONTokener(str)
				.nextValue();
		List<YunBangInfoBean> listYBInfo = new ArrayList<YunBangInfoBean>();
		int status = resultObject.getInt("status");
		if (status == 1) {
			JSONObject obj = resultObject.getJSONObject("data");
			JSONArray jsonArray = obj.getJSONArray("rows");// 返回的可用数据对象
			int currentPage = obj.getInt("currentPage");
			if (jsonArray.length() > 0) {
				JSONObject xMObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					xMObject = jsonArray.getJSONObject(i);
					String title = xMObject.getString("title");
					String content = xMObject.getString("content");
					String icon = xMObject.getString("icon");
					int rewardPrice = xMObject.getInt("rewardPrice");
					String sendAddress = xMObject.getString("sendAddress");
					String recieveAddress = xMObject.getString("recieveAddress");
					String sendMemberNo = xMObject.getString("sendMemberNo");
					String nickname = xMObject.getString("nickname");
					String cloudHelpNo = xMObject.getString("cloudHelpNo");
					double longitude = 0.0;
					try {
						longitude = Double.valueOf(xMObject
								.getString("longitude"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					double latitude = 0.0;
					try {
						latitude = Double.valueOf(xMObject
								.getString("latitude"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					int productPrice = 0;
					try {
						productPrice = xMObject.getInt("productPrice");
					} catch (Exception e) {
						e.printStackTrace();
					}
					int paymentType = xMObject.getInt("paymentType");
					String payType = "";
					if (paymentType == 0) {
						payType = "无需支付";
					} else if (paymentType == 1) {
						payType = "线上支付";
					} else if (paymentType == 2) {
						payType = "线下支付";
					}
					String createTime = xMObject.getString("createTime");
					String distant = "0.00";
					try {
						distant = xMObject.getString("distant");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// submitCode falls back to the empty string, the same value getHelpList always
					// passes in this position.
					String submitCode = "";
					try {
						submitCode = xMObject.getString("submitCode");
					} catch (Exception e) {
						e.printStackTrace();
					}
					int cloudHelpStatus = 0;
					try {
						cloudHelpStatus = xMObject.getInt("cloudHelpStatus");
					} catch (Exception e) {
						e.printStackTrace();
					}

					YunBangInfoBean yunbangInfoBean = new YunBangInfoBean(
							currentPage, cloudHelpNo, title, 0, icon, title,
							content, productPrice, sendAddress, recieveAddress,
							createTime, rewardPrice, 1, submitCode, payType,
							distant, longitude, latitude, sendMemberNo,
							nickname, cloudHelpStatus);
					listYBInfo.add(yunbangInfoBean);
				}
			}
		} else {
			YunBangInfoBean yunbangInfoBean = new YunBangInfoBean();
			// status is read again here and returns the same value already tested above.
			yunbangInfoBean.setState(resultObject.getInt("status"));
			listYBInfo.add(yunbangInfoBean);
		}
		return listYBInfo;
	}

	/**
	 * 获取云帮请求接口
	 */
	public static Map<String, Object> getIssue(String str) throws JSONException {
		// There is no success check: status and data are copied as they are, with data read as a
		// string. Both keys must therefore be present on success and failure alike, or
		// JSONException is thrown.
		JSONTokener tokener = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) tokener.nextValue();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", resultObject.getInt("status"));
		map.put("data", resultObject.getString("data"));
		return map;
	}

	/**
	 * 获取侠客榜的数据
	 */
	public static List<ExpertInfoBean> getHelpMyself(String str)
			throws JSONException {
		// There is no status check. data must be an array, and each element is cast directly to
		// JSONObject, so a non-object element throws ClassCastException.
		JSONTokener tokener = new JSONTokener(str);
		List<ExpertInfoBean> _listExpert = new ArrayList<ExpertInfoBean>();
		JSONObject resultObject = (JSONObject) tokener.nextValue();
		JSONArray array = resultObject.getJSONArray("data");
		JSONObject obj;
		for (int i = 0; i < array.length(); i++) {
			obj = (JSONObject) array.get(i);
			String iconImg = obj.getString("iconImg");
			String nickname = obj.getString("nickname");
			int rank = obj.getInt("rank");
			int score = obj.getInt("score");
			// The loop index is the bean's first argument, so the first row gets 0, the second 1,
			// and so on, independent of the rank value from the server.
			ExpertInfoBean expert = new ExpertInfoBean(i, iconImg, rank,
					nickname, score);
			_listExpert.add(expert);
		}
		return _listExpert;
	}

	/**
	 * 获取储值余额
	 */
	public static MoneyBalanceBean getAccountBalance(String str)
			throws JSONException {
		// Reads data without checking status, so an error reply that lacks data throws
		// JSONException rather than yielding a bean.
		JSONTokener tokener = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) tokener.nextValue();
		JSONObject dataObject = resultObject.getJSONObject("data");
		// balance and leftBalance are read as integers and copied separately into the bean; no
		// relation between them is computed here.
		int balance = dataObject.getInt("balance");
		int leftBalance = dataObject.getInt("leftBalance");
		MoneyBalanceBean money = new MoneyBalanceBean();
		money.setBalance(balance);
		money.setLeftBalance(leftBalance);
		return money;
	}

	/**
	 * 提现
	 */
	public static Map<String, Object> getAccountWithDrawal(String str)
			throws JSONException {
		// status and msg are both required, so even a successful reply must carry msg.
		JSONTokener tokener = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) tokener.nextValue();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", resultObject.getInt("status"));
		map.put("msg", resultObject.getString("msg"));
		return map;
	}

	/**
	 * 获取帮我的
	 */
	public static List<YunBangInfoBean> getMyHelplist(String str)
			throws JSONException {
		// The fullest task parser: on top of getMyselfList's fields it reads the optional phone
		// numbers and the receiving member's number and name, each defaulting silently to null.
		JSONObject resultObject = (JSONObject) new JSONTokener(str)
				.nextValue();
		List<YunBangInfoBean> listYBInfo = new ArrayList<YunBangInfoBean>();
		if (resultObject.getInt("status") == 1) {
			JSONObject obj = resultObject.getJSONObject("data");
			JSONArray jsonArray = obj.getJSONArray("rows");// 返回的可用数据对象
			int currentPage = obj.getInt("currentPage");
			JSONObject xMObject;
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					xMObject = jsonArray.getJSONObject(i);
					String title = xMObject.getString("title");
					String content = xMObject.getString("content");
					String icon = xMObject.getString("icon");
					int rewardPrice = xMObject.getInt("rewardPrice");
					String sendAddress = xMObject.getString("sendAddress");
					String recieveAddress = xMObject.getString("recieveAddress");
					String cloudHelpNo = xMObject.getString("cloudHelpNo");
					String sendMemberNo = xMObject.getString("sendMemberNo");
					double longitude = 0.0;
					try {
						longitude = Double.valueOf(xMObject
								.getString("longitude"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					double latitude = 0.0;
					try {
						latitude = Double.valueOf(xMObject
								.getString("latitude"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					String nickname = xMObject.getString("nickname");
					int productPrice = 0;
					try {
						productPrice = xMObject.getInt("productPrice");
					} catch (Exception e) {
						e.printStackTrace();
					}
					int paymentType = xMObject.getInt("paymentType");
					String payType = "";
					if (paymentType == 0) {
						payType = "无需支付";
					} else if (paymentType == 1) {
						payType = "线上支付";
					} else if (paymentType == 2) {
						payType = "线下支付";
					}
					String distant = "0.00";
					try {
						distant = xMObject.getString("distant");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String createTime = xMObject.getString("createTime");

					String submitCode = "";
					try {
						submitCode = xMObject.getString("submitCode");
					} catch (Exception e) {
						e.printStackTrace();
					}
					int cloudHelpStatus = 0;
					try {
						cloudHelpStatus = xMObject.getInt("cloudHelpStatus");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String recieveMobile = null;
					try {
						recieveMobile = xMObject.getString("recieveMobile");
					} catch (Exception e) {
					}
					String sendMobile = null;
					try {
						sendMobile = xMObject.getString("sendMobile");
					} catch (Exception e) {
					}

					// Receiver identity is optional. Rows without it get null rather than an
					// exception, so callers must null-check before display.
					String recieveMemberNo = null;
					try {
						recieveMemberNo = xMObject.getString("recieveMemberNo");
					} catch (Exception e) {
					}

					String recieveMemberName = null;
					try {
						recieveMemberName = xMObject
								.getString("recieveMemberName");
					} catch (Exception e) {
					}

					// Construction matches getMyselfList, and the four optional values are applied
					// afterwards through setters.
					YunBangInfoBean yunbangInfoBean = new YunBangInfoBean(
							currentPage, cloudHelpNo, title, 0, icon, title,
							content, productPrice, sendAddress, recieveAddress,
							createTime, rewardPrice, 1, submitCode, payType,
							distant, longitude, latitude, sendMemberNo,
							nickname, cloudHelpStatus);
					yunbangInfoBean.setRecieveMobile(recieveMobile);
					yunbangInfoBean.setSendMobile(sendMobile);
					yunbangInfoBean.setRecieveMemberNo(recieveMemberNo);
					yunbangInfoBean.setRecieveMemberName(recieveMemberName);
					listYBInfo.add(yunbangInfoBean);
				}
			}
		} else {
			YunBangInfoBean yunbangInfoBean = new YunBangInfoBean();
			yunbangInfoBean.setState(resultObject.getInt("status"));
			listYBInfo.add(yunbangInfoBean);
		}
		return listYBInfo;
	}

	/**
	 * 获取个人中心
	 */
	public static MoreMyselfInfoBean getMyselfInfo(String str)
			throws JSONException {
		// Returns null for any status other than 1 or 2, so callers must null-check the result
		// before reading it.
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		MoreMyselfInfoBean myselfBean = null;
		if (resultObject.getInt("status") == 1) {
			myselfBean = new MoreMyselfInfoBean();
			JSONObject obj = resultObject.getJSONObject("data");
			// All six profile fields are required on success. The bean's state is set to the
			// status, which is always 1 in this branch.
			int gender = obj.getInt("gender");
			int balance = obj.getInt("balance");
			int memberRole = obj.getInt("memberRole");
			String iconImg = obj.getString("iconImg");
			String nickname = obj.getString("nickname");
			int certificateStatus = obj.getInt("certificateStatus");
			myselfBean.setBalance(balance);
			myselfBean.setGender(gender);
			myselfBean.setMemberRole(memberRole);
			myselfBean.setIcoImg(iconImg);
			myselfBean.setNickName(nickname);
			myselfBean.setState(resultObject.getInt("status"));
			myselfBean.setCertificateStatus(certificateStatus);
		} else if (resultObject.getInt("status") == 2) {
			myselfBean = new MoreMyselfInfoBean();
			myselfBean.setState(resultObject.getInt("status"));
		}
		return myselfBean;
	}

	/**
	 * 获取个人信息编辑数据
	 */
	public static MoreMyselfInfoEditBean getMemberEditList(String str)
			throws JSONException {
		// There is no status check, and all nine data fields are required. The bean is built in
		// one constructor call whose argument order differs from the read order, with memberRole
		// passed second.
		JSONTokener tokener = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) tokener.nextValue();
		JSONObject dataObject = resultObject.getJSONObject("data");
		String iconImg = dataObject.getString("iconImg");
		String nickname = dataObject.getString("nickname");
		String mobile = dataObject.getString("mobile");
		String address = dataObject.getString("address");
		String job = dataObject.getString("job");
		String signature = dataObject.getString("signature");
		int memberRole = dataObject.getInt("memberRole");
		int gender = dataObject.getInt("gender");
		int age = dataObject.getInt("age");
		return new MoreMyselfInfoEditBean(iconImg,
				memberRole, nickname, mobile, address, gender, age, job,
				signature);
	}

	/**
	 * 保存编辑后信息
	 */
	public static int getMemberSave(String str) throws JSONException {
		// Returns 1 only for status 1 and 0 for any other status; a missing status throws.
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		if (resultObject.getInt("status") == 1) {
			return 1;
		}
		return 0;
	}

	/**
	 * 侠客进入
	 */
	public static XiakeMyEntryBean getXiakeMy(String str) throws JSONException {
		// Returns null on any status other than 1. On success, score, rank, history, lev and
		// iconImg are all required.
		JSONTokener token = new JSONTokener(str);
		JSONObject resultObject = (JSONObject) token.nextValue();
		XiakeMyEntryBean myXiakeBean = null;
		if (resultObject.getInt("status") == 1) {
			JSONObject obj = resultObject.getJSONObject("data");
			int score = obj.getInt("score");
			int rank = obj.getInt("rank");
			int history = obj.getInt("history");
			int lev = obj.getInt("lev");
			String iconImg = obj.getString("iconImg");
			// The constructor order is iconImg, lev, rank, history, score, not the order in which
			// the fields are read.
			myXiakeBean = new XiakeMyEntryBean(iconImg, lev, rank, history,
					score);
		}
		return myXiakeBean;
	}

}
