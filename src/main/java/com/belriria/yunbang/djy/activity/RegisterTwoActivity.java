/*
 * Second registration step: it takes the mobile number and code from the launching Intent and
 * checks the new password typed twice. It then posts mobile, code, password and a fixed ANDROID
 * source to member/regist. On success, the returned member and its token go into Application. The
 * mobile, password and current time go into settings, where StartActivity reads them for
 * auto-login, and the user is sent to MainActivity.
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
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 云帮Android客户端 -  注册页面2
 */
@ContentView(R.layout.register_two_layout)
public class RegisterTwoActivity extends BaseActivity {
	
	@ViewInject(R.id.password_new)
	private EditText password_new;
	
	@ViewInject(R.id.password_new_confirm)
	private EditText password_new_confirm;
	
	/**
	 * Filled, together with code below, from the Intent extras in initView and sent unchanged to
	 * member/regist.
	 */
	private String mobile;
	
	private String code;
	
	private String password;
		
	@OnClick({R.id.btn_commit})
	private void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Checks run in this order and stop at the first failure: empty password (toasts the
			// field's hint), fewer than 6 characters (5 is rejected, 6 passes), empty
			// confirmation, then mismatch.
			if(TextUtils.isEmpty(password_new.getText().toString())){
				AppCommon.getInstance().toast(password_new.getHint().toString());
				return;
			}
			if(password_new.getText().toString().length()<6){
				AppCommon.getInstance().toast("密码长度至少6位");
				return;
			}
			if(TextUtils.isEmpty(password_new_confirm.getText().toString())){
				AppCommon.getInstance().toast(password_new_confirm.getHint().toString());
				return;
			}
			// Exact string comparison with no trimming, so "abc123 " and "abc123" count as
			// different.
			if(!password_new.getText().toString().equals(password_new_confirm.getText().toString())){
				AppCommon.getInstance().toast("两次输入密码不一致");
				return;
			}
			password = password_new.getText().toString();
			regist();
			break;

		default:
			break;
		}
	}
	
	private void regist(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("password", password);
		params.addQueryStringParameter("registerSrc", "ANDROID");
		// Only status 1 counts as success; any other status toasts the server's message and leaves
		// the user on this screen to retry.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/regist", params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse response) {
						dismissProgressDialog();
						if (response.getStatus() == 1) {
							try {
								// If parsing or the token lookup throws here, the settings writes
								// below are skipped and any earlier saved login stays as it was.
								Application.getInstance().setMember(GsonUtils.getInstance().fromJson(response.getData(), Member.class));
								Application.getInstance().setToken(Application.getInstance().getMember().getToken());
								AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_MOBILENO_KEY, mobile);
								AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_PASSWORD_KEY, password);
								// Stored as a decimal millisecond string; StartActivity parses it
								// with Long.valueOf and allows auto-login within 30 days of it.
								AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_LAST_DATE_KEY, System.currentTimeMillis()+"");
								AppCore.getInstance_2().openActivity(MainActivity.class);
								AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
							} catch (Exception e) {
								// The failure path still opens MainActivity, but with a blank
								// Member and an empty token instead of the server's.
								Application.getInstance().setMember(new Member());
								Application.getInstance().setToken("");
								AppCore.getInstance_2().openActivity(MainActivity.class);
								AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
							}
						}else {
							AppCommon.getInstance().toast(response.getMsg());
						}
					}
				});
		// Shown after the request is issued; the callback dismisses it before looking at the
		// status.
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.password_setting);
		setLeftBack();
	}

	@Override
	protected void initView() {
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
	}

	@Override
	protected void apiMessage(int action) {
		
	}
}
