/*
 * Wraps each server call of the app in a static method that packs its arguments into a fresh
 * HashMap of named parameters, pairs that map with a fixed endpoint URL in a DuHttpBean, hands the
 * bean to a new DuHttpIMNetWork and returns that object's getJsonResult() string unparsed. Every
 * method builds its own map, bean and network object, so calls share no state with each other. The
 * only outside state read is the static position held in MyLocationListener, used by
 * updateLocation. Many methods add a caller-supplied token under the key "token"; this class
 * neither stores nor checks it. Parsing the returned JSON and reacting to its content are left to
 * the callers.
 */
package com.belriria.yunbang.djy.http;

import android.util.Log;

import com.belriria.yunbang.djy.bean.FaBuPromulgateIssueBean;
import com.belriria.yunbang.djy.bean.ListBean;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoEditBean;
import com.belriria.yunbang.djy.bean.RegisterBean;
import com.belriria.yunbang.djy.bean.YunBangMess;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.solvorio.yang.dujavahttportcp.bean.DuHttpBean;
import com.solvorio.yang.dujavahttportcp.or.DuHttpIMNetWork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * All members are static and the class holds no fields, so no instance is needed and each method
 * stands alone as a request builder.
 */
public class YunBangHttpInstance {
	
	
	
	/**
	 * The int regist is autoboxed into the map unchanged next to the mobile number; its meaning is
	 * decided on the server side and is not checked here.
	 */
	public static String getMsgSend(String phone,int regist){
		
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("mobile", phone);
		valuePair.put("regist", regist);
		String urlAddress="http://203.0.113.10:8080/cloud/msg/send";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
		
		
	}
	/**
	 * Takes no coordinates from the caller: it reads the static longtitude and latitude fields of
	 * MyLocationListener at call time, so the position sent is whatever the listener last stored
	 * there, or the fields' initial values if nothing has been stored yet.
	 */
	public static String updateLocation(String token){
		
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		valuePair.put("longitude", MyLocationListener.longtitude);
		valuePair.put("latitude", MyLocationListener.latitude);
		String urlAddress="http://203.0.113.10:8080/cloud/member/position";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
		
		
	}
	
	/**
	 * Puts the token and the description text into the map as given; no length, empty or null
	 * check is made first.
	 */
	public static String updateDesc(String token,String desc){
		
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		valuePair.put("desc", desc);
		String urlAddress="http://203.0.113.10:8080/cloud/upload/uploadDesc";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
		
		
	}
	
	
	
	
	/**
	 * Pairs the mobile number with a code string under the keys mobile and code; the reply JSON is
	 * returned raw for the caller to read.
	 */
	public static String getMsgValidate(String phone,String code){
		
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("mobile", phone);
		valuePair.put("code", code);
		String urlAddress="http://203.0.113.10:8080/cloud/msg/validate";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	/**
	 * Sends mobile, submitCode and token together; all three are strings copied into the map
	 * without change.
	 */
	public static String getHelpSubmit(String mobile,String submitCode,String token){
		
		Map<String, Object> valuePair = new HashMap<String, Object>();
	    valuePair.put("mobile", mobile);
	    valuePair.put("submitCode", submitCode);
	    valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/help/submit";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Reads mobile, password and code from the RegisterBean and adds a fixed from value of
	 * Android; register must not be null, since the first getter call would then throw a
	 * NullPointerException.
	 */
	public static String getRegister(RegisterBean register){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("mobile", register.getMobile());
		valuePair.put("password", register.getPassword());
		valuePair.put("code", register.getCode());
		valuePair.put("from", "Android");
		String urlAddress="http://203.0.113.10:8080/cloud/regist";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	/**
	 * Uses only the mobile and password of the RegisterBean and ignores its code, so the same bean
	 * type can carry both the register and the login form.
	 */
	public static String getLogin(RegisterBean register){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("mobile", register.getMobile());
		valuePair.put("password", register.getPassword());
		String urlAddress="http://203.0.113.10:8080/cloud/login";

		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	/**
	 * Sends an empty parameter map: the request carries no token or other argument, only the
	 * endpoint URL.
	 */
	public static String getShare(){
		
		Map<String, Object> valuePair = new HashMap<String, Object>();
		
		String urlAddress="http://203.0.113.10:8080/cloud/share";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * The caller's map goes to DuHttpBean as it is and this method adds no key, so the caller must
	 * put in every field the endpoint expects.
	 */
	public static String retrievePassword(Map<String, Object> valuePair){
		
		String urlAddress="http://203.0.113.10:8080/cloud/password/retrieve";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}

	
	
	
	
	
	
	/**
	 * Copies type, page number, page size and both coordinates from the ListBean, then adds the
	 * token; the bean must not be null, as every field is read through its getters.
	 */
	public static String getList(ListBean listBean ,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("type", listBean.getType());
		valuePair.put("pageNum", listBean.getPageNum());
		valuePair.put("pageSize", listBean.getPageSize());
		valuePair.put("longitude", listBean.getLongitude());
		valuePair.put("latitude", listBean.getLatitude());
		// The page number is written to the devlog tag before the token is added; the call only
		// logs and leaves the map unchanged.
		Log.i("devlog", "--下标：：："+listBean.getPageNum());
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/help/list";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Sends exactly the same five ListBean fields plus token as getList, but to the message list
	 * endpoint, so a change to one list's parameters should be checked against the other.
	 */
	public static String getMessList(ListBean listBean ,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("type", listBean.getType());
		valuePair.put("pageNum", listBean.getPageNum());
		valuePair.put("pageSize", listBean.getPageSize());
		valuePair.put("longitude", listBean.getLongitude());
		valuePair.put("latitude", listBean.getLatitude());
		Log.i("devlog", "--下标：：："+listBean.getPageNum());
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/message/list";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	/**
	 * Identifies the message only by its messageNo string, sent with the token.
	 */
	public static String deleteMessage(String messageNo,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("messageNo", messageNo);
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/message/delete";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	/**
	 * Takes the same messageNo and token pair as deleteMessage but sends it to the setread
	 * endpoint, after logging messageNo under its own tag.
	 */
	public static String sheYiduMessage(String messageNo,String token){
		Log.i("11122sheYiduMessage", messageNo);
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("messageNo", messageNo);
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/message/setread";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Takes the coordinates as boxed Double arguments instead of reading MyLocationListener, so
	 * the caller chooses the position; a null Double is stored as a null map value, which HashMap
	 * permits.
	 */
	public static String getMaxHelpNo(String helpNo,String token ,Double longitude,Double latitude){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("helpNo", helpNo);
		valuePair.put("longitude", longitude);
		valuePair.put("latitude", latitude);
		valuePair.put("token", token);
		
		String urlAddress="http://203.0.113.10:8080/cloud/help/getnew";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Reads the text and receiver number from the YunBangMess and logs both before sending; the
	 * key recieverNo keeps that spelling, and renaming it would change the parameter name the
	 * request carries.
	 */
	public static String sendMess(YunBangMess mess,String mToken){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("messageText", mess.getMessageText());
		valuePair.put("recieverNo", mess.getRecieverNo());
		valuePair.put("token", mToken);
		
		Log.i("###mess.getMessageText()", mess.getMessageText());
		Log.i("####mess.getRecieverNo()", mess.getRecieverNo());
		
		String urlAddress="http://203.0.113.10:8080/cloud/message/send";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	
	
	/**
	 * Maps the fields of the FaBuPromulgateIssueBean to request keys, several under names that
	 * differ from their getters: getMyAddr goes under myAddress, getToAddr under toAddress and
	 * getPayMentType under paymentType. The token is added last, though HashMap keeps no insertion
	 * order anyway.
	 */
	public static String getIssue(FaBuPromulgateIssueBean issue,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("cloudHelpType", issue.getCloudHelpType());
		valuePair.put("title", issue.getTitle());
		valuePair.put("myAddress", issue.getMyAddr());
		valuePair.put("toAddress", issue.getToAddr());
		valuePair.put("content", issue.getContent());
		valuePair.put("reward", issue.getReward());
		valuePair.put("rewardPrice", issue.getReward());
		valuePair.put("price", issue.getPrice());
		valuePair.put("paymentType", issue.getPayMentType());
		valuePair.put("longitude", issue.getLongitude());
		valuePair.put("latitude", issue.getLatitude());
		valuePair.put("token", token);
		
		String urlAddress="http://203.0.113.10:8080/cloud/help/publish";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Unlike getList it sends only paging and the token: the type and coordinates held in the
	 * ListBean are not read.
	 */
	public static String getMyselfList(ListBean listBean ,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		
		valuePair.put("pageNum", listBean.getPageNum());
		valuePair.put("pageSize", listBean.getPageSize());
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/help/mylist";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	
	
	/**
	 * Takes paging as plain ints instead of a ListBean and sends them, autoboxed, with the token
	 * to the xiakerank endpoint.
	 */
	public static String getHelpMyself(String token,int pageNum ,int pageSize){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		valuePair.put("pageNum", pageNum);
		valuePair.put("pageSize", pageSize);
		String urlAddress="http://203.0.113.10:8080/cloud/member/xiakerank";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	/**
	 * The token is the only parameter; the reply string is returned unparsed.
	 */
	public static String getMyselfInfo(String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/member/info";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
		
	}
	
	/**
	 * Token-only request like getMyselfInfo, sent to the member edit endpoint.
	 */
	public static String getMemberEditList(String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/member/edit";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
		
	}
	
	
	/**
	 * Builds a partial update: the token is always sent and each profile field is added only when
	 * set, so null strings and an age of 0 are left out. For a bean with nickname set, age 25 and
	 * every other field null, the map ends up with three keys: token, nickname and age.
	 */
	public static String  getMemberSave(MoreMyselfInfoEditBean editBean,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		// The key loginname is all lower case, unlike the getter getLoginName.
		if(editBean.getLoginName()!=null){
			valuePair.put("loginname", editBean.getLoginName());
		}
		if(editBean.getNickname()!=null){
			valuePair.put("nickname", editBean.getNickname());
		}
		if(editBean.getGender()!=null){
		valuePair.put("gender", editBean.getGender());
		}
		if(editBean.getAddress()!=null){
			valuePair.put("address", editBean.getAddress());
		}
		// Age is compared with 0 rather than null, so 0 acts as its unset value and an age of zero
		// cannot be sent through this method.
		if(editBean.getAge()!=0){
			valuePair.put("age", editBean.getAge());
		}
		if(editBean.getJob()!=null){
			valuePair.put("job", editBean.getJob());
		}
		if(editBean.getSignature()!=null){
			valuePair.put("signature", editBean.getSignature());
		}
		if(editBean.getMobile()!=null){
			valuePair.put("mobile", editBean.getMobile());
		}
		
		String urlAddress="http://203.0.113.10:8080/cloud/member/save";
		
		
		// Logs each key under the test tag to show which fields were included; the loop only reads
		// the map, so the request is the same with or without it.
		Set<Entry<String, Object>> entrySet = valuePair.entrySet();
		
		Iterator<Entry<String, Object>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<String, Object> mapEntry = iterator.next();
			if(mapEntry!=null){
				Log.i("test", "获取的KEY有："+mapEntry.getKey());
			}
		}
		
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
		
		
	}
	
	
	/**
	 * Token-only request to the xiake endpoint.
	 */
	public static String getMemberXiake(String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/member/xiake";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	
	
	/**
	 * Token-only request; the returned string is passed on unparsed.
	 */
	public static String getAccountBalance(String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/account/balance";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		return  duHttpIMNetWork.getJsonResult();
	}
	
	/*token，bank，cardNo，holder，balance 
	 * token：token
	 * bank：开户银行
	 * cardNo：银行卡号
	 * holder：持卡人
	 * balance：提现金额 
	 */
	
	public static String getAccountWithDrawals(String token,String bank,String cardNo,String holder,String balance){
		// All five values, including the amount in balance, stay strings and are neither parsed
		// nor checked here, so number formatting is left to the caller.
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("token", token);
		valuePair.put("bank", bank);
		valuePair.put("cardNo", cardNo);
		valuePair.put("holder", holder);
		valuePair.put("balance", balance);
		String urlAddress="http://203.0.113.10:8080/cloud/account/withdrawal";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	
	
	/**
	 * Sends the same ListBean fields and token as getList, to the member myhelplist endpoint.
	 */
	public static String getMyHelpList(ListBean listBean ,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("type", listBean.getType());
		valuePair.put("pageNum", listBean.getPageNum());
		valuePair.put("pageSize", listBean.getPageSize());
		valuePair.put("longitude", listBean.getLongitude());
		valuePair.put("latitude", listBean.getLatitude());
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/member/myhelplist";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	/**
	 * Sends type, paging and token from the ListBean, without the longitude and latitude that
	 * getMyHelpList adds.
	 */
	public static String  getUpdateIcon(ListBean listBean ,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("type", listBean.getType());
		valuePair.put("pageNum", listBean.getPageNum());
		valuePair.put("pageSize", listBean.getPageSize());
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/member/myhelplist";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Identifies the help entry by cloudHelpNo and sends it with the caller's token.
	 */
	public static  String getAccept(String cloudHelpNo,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("cloudHelpNo", cloudHelpNo);
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/help/accept";
		
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	/**
	 * Takes the same cloudHelpNo and token pair as getAccept but sends it to the cancel endpoint.
	 */
	public static  String helpCancel(String cloudHelpNo,String token){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("cloudHelpNo", cloudHelpNo);
		valuePair.put("token", token);
		String urlAddress="http://203.0.113.10:8080/cloud/help/cancel";
		
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	/**
	 * Sends the caller's integer app version, autoboxed into the map, with no token; no version
	 * comparison is done here, only the raw reply is returned.
	 */
	public static String checkVersion(int appVersion){
		Map<String, Object> valuePair = new HashMap<String, Object>();
		valuePair.put("appVersion", appVersion);
		String urlAddress="http://203.0.113.10:8080/cloud/appVersion";
		DuHttpBean duHttpBeans = new DuHttpBean(urlAddress, valuePair);
		DuHttpIMNetWork duHttpIMNetWork = new DuHttpIMNetWork(duHttpBeans);
		return  duHttpIMNetWork.getJsonResult();
	}
	
	
	
	
}
