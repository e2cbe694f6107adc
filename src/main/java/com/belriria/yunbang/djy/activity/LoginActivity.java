/*
 * Login screen that validates the phone number and password, then signs in with two chained
 * requests. member/login returns a member whose token is stored first. That token is then used for
 * member/info, which returns the full member. Only when both requests succeed are the credentials
 * and a timestamp saved to settings and MainActivity opened. The other two links open the
 * registration and password-recovery screens.
 */
package com.belriria.yunbang.djy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.validate.ValidateUtils;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.login_layout)
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.edit_phone)
	private EditText edit_phone;
	@ViewInject(R.id.edit_password)
	private EditText edit_password;
	private String mobile;
	private String password;

	@Override
	protected void initHead() {
		setTitle(R.string.login);
	}

	@Override
	protected void initView() {

	}

	@OnClick({ R.id.btn_login, R.id.tv_regist, R.id.tv_retrieve_password })
	private void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Unlike the handover form, the empty-password check runs before the phone format
			// check.
			if (TextUtils.isEmpty(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast(edit_phone.getHint().toString());
				break;
			}
			if (TextUtils.isEmpty(edit_password.getText().toString())) {
				AppCommon.getInstance().toast(
						edit_password.getHint().toString());
				break;
			}
			if (!ValidateUtils.isMobileNO(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast("请输入正确的手机号");
				break;
			}
			// Stored in fields because the nested callbacks read them later, when they save the
			// settings.
			mobile = edit_phone.getText().toString();
			password = edit_password.getText().toString();
			login();
			break;
		case R.id.tv_regist:
			AppCore.getInstance_2().openActivity(RegisterOneActivity.class);
			break;
		case R.id.tv_retrieve_password:
			AppCore.getInstance_2().openActivity(
					RetrievePasswordOneActivity.class);
			break;
		}
	}

	@Override
	protected void apiMessage(int what) {

	}

	private void login() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("loginPwd", password);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/login", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// Dismissed before the second request is sent, so no progress dialog shows while
				// member/info is pending.
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					try {
						Application.getInstance().setMember(
								GsonUtils.getInstance().fromJson(
										appResponse.getData(), Member.class));
						// The token must be stored before the second request's params are built,
						// since they read it from the Application.
						Application.getInstance().setToken(
								Application.getInstance().getMember().getToken());
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("token",
								Application.getInstance().getToken());
						// 登录成功后再拉取完整的会员信息
						ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/info", params, new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(AppResponse appResponse) {
								if (appResponse.getStatus() == 1) {
									try {
										Application.getInstance().setMember(
												GsonUtils.getInstance()
														.fromJson(
																appResponse.getData(),
																Member.class));
										// Saves the mobile number, password and a millisecond
										// timestamp as strings, only after the full member has
										// parsed.
										AppCore.getInstance_2().getSetting()
												.putString(Constant.MEMBER_LOGIN_MOBILENO_KEY, mobile);
										AppCore.getInstance_2().getSetting()
												.putString(Constant.MEMBER_LOGIN_PASSWORD_KEY, password);
										AppCore.getInstance_2()
												.getSetting()
												.putString(Constant.MEMBER_LOGIN_LAST_DATE_KEY,
														System.currentTimeMillis()+"");
										AppCore.getInstance_2().openActivity(MainActivity.class);
										// Opens MainActivity first, then clears the other
										// activities, so MainActivity is the one left.
										AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
									} catch (Exception e) {
										// A failed parse of the full member resets it to an empty
										// Member and stays on this screen.
										Application.getInstance().setMember(
												new Member());
										AppCommon.getInstance().toast(R.string.network_error);
									}
								} else {
									AppCommon.getInstance().toast(
											appResponse.getMsg());
								}
							}
						});
					} catch (Exception e) {
						// Covers failures in the first parse or token step; the second request is
						// then never sent.
						AppCommon.getInstance().toast(R.string.network_error);
					}
				} else {
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}
}
