/*
 * Splash screen that waits three seconds, then routes the user. A first start goes to
 * GuideActivity, and saved credentials at most 30 days old lead to an automatic login. Any other
 * case goes to LoginActivity. Auto-login posts the saved mobile and password to member/login and
 * stores the returned member and token. It then fetches member/info with that token and replaces
 * the member before opening MainActivity, and any failed status or exception along the way falls
 * back to LoginActivity.
 */
package com.belriria.yunbang.djy.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.update.UpdateManager;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Appversion;
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 云帮Android客户端 -  欢迎页面
 */
@ContentView(R.layout.start_layout)
public class StartActivity extends BaseActivity {
	
	/**
	 * Created and started in initView and cancelled in onDestroy, so StartApp does not run once
	 * the screen is destroyed.
	 */
	private TimeCount time;
	
	/**
	 * Read from settings in StartApp; RegisterTwoActivity writes all three on a successful
	 * registration.
	 */
	private String login_mobile;
	private String login_pwd;
	private String login_last_time;
		
	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
		time = new TimeCount(3000, 1000);// 构造CountDownTimer对象
		time.start();
	}

	@Override
	protected void apiMessage(int action) {
		
	}
	
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	
	private void StartApp(){
		// 判断是否为第一次启动
		if (AppCore.getInstance_2().getSetting().getBoolean(Constant.ISFIRSTSTART, true)) {
			// 跳转引导页
			AppCore.getInstance_2().openActivity(GuideActivity.class);
			AppManager.getInstance().killActivity(StartActivity.class);
		} else {
			login_mobile = AppCore.getInstance_2().getSetting().getString(Constant.MEMBER_LOGIN_MOBILENO_KEY, null);
			login_pwd = AppCore.getInstance_2().getSetting().getString(Constant.MEMBER_LOGIN_PASSWORD_KEY, null);
			login_last_time = AppCore.getInstance_2().getSetting().getString(Constant.MEMBER_LOGIN_LAST_DATE_KEY, null);
			// All three values must have been saved; if any one is missing, the user goes to
			// LoginActivity.
			if (login_mobile != null && login_last_time != null && login_pwd != null) {
				// The elapsed milliseconds are divided by 86,400,000 and truncated to whole days:
				// 30 days 23 hours gives 30 and logs in automatically, while 31 days gives 31 and
				// opens the login page. A clock set back makes the difference negative, which also
				// passes.
				Long now_date = System.currentTimeMillis();
				// Expects the decimal millisecond string written at registration; Long.valueOf
				// throws NumberFormatException for anything else.
				Long last_time = Long.valueOf(login_last_time);
				// 上次登录在30天以内则自动登录
				if ((now_date - last_time) / (24 * 60 * 60 * 1000) <= 30) {
					//登陆
					login();
				} else {
					// 跳转登录页
					AppCore.getInstance_2().openActivity(LoginActivity.class);
					AppManager.getInstance().killActivity(StartActivity.class);
				}
			} else {
				// 跳转登录页
				AppCore.getInstance_2().openActivity(LoginActivity.class);
				AppManager.getInstance().killActivity(StartActivity.class);
			}
		}
	}
	
	private void checkVersion(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appVersion", Application.getInstance().getAppversion());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "appVersion", params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse response) {
						if (response.getStatus() == 1) {
							try {
								Appversion appversion = GsonUtils.getInstance().fromJson(response.getData(), Appversion.class);
								// 自动更新
								UpdateManager updateManager = new UpdateManager(StartActivity.this);
								updateManager.checkUpdate(appversion.getForce() , appversion.getVersion() , appversion.getUpdateUrl());
							} catch (Exception e) {
								StartApp();
							}
						}else {
							StartApp();
						}
					}
				});
	}
	
	private void login(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", login_mobile);
		params.addQueryStringParameter("loginPwd", login_pwd);
		// The two requests run in sequence: member/info is only requested after the login response
		// is parsed and the token stored.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/login", params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse response) {
						if (response.getStatus() == 1) {
							try {
								Application.getInstance().setMember(GsonUtils.getInstance().fromJson(response.getData(), Member.class));
								// The token is kept apart from the Member, so it survives the
								// Member being replaced by the member/info response below.
								Application.getInstance().setToken(Application.getInstance().getMember().getToken());
								//请求个人信息
								RequestParams params = new RequestParams();
								params.addQueryStringParameter("token", Application.getInstance().getToken());
								ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/info", params,
										new IOAuthCallBack() {
											@Override
											public void getIOAuthCallBack(AppResponse response) {
												if (response.getStatus() == 1) {
													try {
														// Overwrites the Member from the login response with
														// the one returned by member/info.
														Application.getInstance().setMember(GsonUtils.getInstance().fromJson(response.getData() , Member.class));
														// 跳转到首页
														AppCore.getInstance_2().openActivity(MainActivity.class);
														AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
													} catch (Exception e) {
														// Every failure branch, at either request, ends the
														// same way: LoginActivity opens and StartActivity is
														// passed to AppManager.killActivity.
														AppCore.getInstance_2().openActivity(LoginActivity.class);
														AppManager.getInstance().killActivity(StartActivity.class);
													}
												}else {
													AppCore.getInstance_2().openActivity(LoginActivity.class);
													AppManager.getInstance().killActivity(StartActivity.class);
												}
											}
										});
							} catch (Exception e) {
								AppCore.getInstance_2().openActivity(LoginActivity.class);
								AppManager.getInstance().killActivity(StartActivity.class);
							}
						} else {
							// 跳转登录页
							AppCore.getInstance_2().openActivity(LoginActivity.class);
							AppManager.getInstance().killActivity(StartActivity.class);
						}
					}
				});
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		@SuppressLint("NewApi")
		public void onFinish() {// 计时完毕时触发
			// Fires once, after 3000 ms; onTick is empty because the splash only needs the delay.
			StartApp();
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
