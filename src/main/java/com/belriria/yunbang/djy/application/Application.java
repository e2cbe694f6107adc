/*
 * Keeps one process-wide instance reachable through getInstance, set in onCreate, and holds the
 * session token and Member in memory. APPVERSION is filled from the version code during onCreate,
 * so it reads 0 before that.
 */
package com.belriria.yunbang.djy.application;

import com.belriria.utils.application.FdAppApplication;
import com.belriria.utils.common.AppCommon;
import com.belriria.yunbang.djy.bean.Member;

/**
 * 应用入口: FdAppApplication 建好 AppCore 和 FdUtilesInit 之后, 这里保存新版本的会话 (token, member).
 */
public class Application extends FdAppApplication {

	/** 当前版本号 (versionCode), 旧版本的开屏页用它检查更新 */
	public static int APPVERSION;

	private static Application instance;

	private String token;

	private Member member;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		APPVERSION = AppCommon.getInstance().getVersionCode();
	}

	public static Application getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public String getAppversion() {
		// Returns the version code as text: 12 becomes "12".
		return String.valueOf(APPVERSION);
	}

}
