/*
 * Gathers app-wide constants: the server address and the API and image paths built on it, the page
 * size, a date pattern, and key names for stored login data.
 */
package com.belriria.yunbang.djy.config;

public class Constant {

	public final static String ISFIRSTSTART = "isFirstStart";// 控制软件第一次启动
	
	public final static String API_IP = "http://203.0.113.10:8080";

	/**
	 * Both paths derive from API_IP, so changing the host there moves API and image requests
	 * together.
	 */
	public final static String APIPATH = API_IP + "/hubangpai/api/";
	public final static String IMG_PATH = API_IP + "/upload";

	// 上传图片
	public final static String UPLOAD_IMG_URL = "/member/uploadImg.do";

	public final static String LIMIT = "10";
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public final static String MEMBER_LOGIN_LAST_DATE_KEY = "login_last_date";// key值登陆最后日期
	public final static String MEMBER_LOGIN_MOBILENO_KEY = "login_mobileNo";// key值手机号码
	public final static String MEMBER_LOGIN_PASSWORD_KEY = "login_password";// key值登陆密码

}
