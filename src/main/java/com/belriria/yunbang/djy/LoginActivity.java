/*
 * Signs a user in and stores the session. SharedPer runs first in onCreate: it opens the
 * preference file and creates the editor that the login thread writes with later, and it jumps
 * straight to MainTabActivity when a real token is already stored. The login button checks the
 * fields and sends phone and password from a background thread. On status 1 the token, phone,
 * role, member number and certificate status are committed before the handler clears the activity
 * stack and opens MainTabActivity.
 */
package com.belriria.yunbang.djy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.activity.RetrievePasswordOneActivity;
import com.belriria.yunbang.djy.bean.RegisterBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * 登陆页面.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	TextView tvRegister, tvFindPWD;
	EditText edtPhone, edtPwd;
	Button btnLogin;// 登录按钮
	String mPhone, mPwd;

	SharedPreferences shared; // 用于存储用户信息的缓存
	SharedPreferences.Editor editor; // 存储器 相当于一个存储管理工具 往缓存中塞值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SharedPer();
		initTitleBar();
		initView();
	}

	private void initView() {
		tvRegister = (TextView) findViewById(R.id.tv_register_user);
		tvFindPWD = (TextView) findViewById(R.id.tv_find_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login_user);
		edtPhone = (EditText) findViewById(R.id.edt_login_phone);
		edtPwd = (EditText) findViewById(R.id.edt_login_pwd);
		tvRegister.setOnClickListener(this);
		tvFindPWD.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	private void initTitleBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.app_name));
	}

	@Override
	public void onClick(View view) {
		hideKeyboard();
		Intent intent = null;
		switch (view.getId()) {
		case R.id.btn_login_user:
			mPhone = edtPhone.getText().toString();
			mPwd = edtPwd.getText().toString();

			// Checked in order, so the phone message wins when both fields are blank;
			// whitespace-only input counts as empty.
			if (mPhone.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入手机号码");
			} else if (mPwd.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入密码");
			} else if (mPhone.trim().isEmpty() || mPwd.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入手机号码和密码");
			} else {
				new Thread(new Runnable() {
					public void run() {
						RegisterBean registerB = new RegisterBean();
						registerB.setMobile(mPhone);
						registerB.setPassword(mPwd);
						try {
							String json = YunBangHttpInstance.getLogin(registerB);
							// An empty response body becomes code 404, which the handler turns
							// into a generic error toast.
							if (!json.equals("")) {
								Map<String, Object> mLoginMap = YunBangParseJsonOrString
										.getLogin(json);
								Message msg = handler.obtainMessage();

								// Status 1 stores the session and 0 forwards the server's msg; any
								// other status sends nothing, so the user sees no reply.
								int mStatus = (Integer) mLoginMap.get("status");
								if (mStatus == 1) {
									editor.putString("token",
											(String) mLoginMap.get("token"));
									editor.putString("usernames", mPhone);
									// String.valueOf then Integer.valueOf accepts role as either a
									// number or numeric text; a non-numeric value throws
									// NumberFormatException, which the JSONException catch does
									// not handle.
									editor.putInt(
											"role",
											Integer.valueOf(String
													.valueOf(mLoginMap
															.get("role"))));
									editor.putString("memberNo",
											(String) mLoginMap.get("memberNo"));
									editor.putInt(
											"certificateStatus",
											Integer.valueOf(String
													.valueOf(mLoginMap
															.get("certificateStatus"))));
									// commit writes synchronously on this background thread, so
									// the session is stored before message 200 opens the next
									// screen.
									editor.commit();
									handler.sendEmptyMessage(200);
								} else if (mStatus == 0) {
									msg.obj = mLoginMap.get("msg");
									handler.sendMessage(msg);
								}
							} else {
								handler.sendEmptyMessage(404);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			break;
		case R.id.tv_register_user:
			intent = new Intent(getApplicationContext(),
					RegisterOneActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_find_pwd:
			intent = new Intent(getApplicationContext(), RetrievePasswordOneActivity.class);
			startActivity(intent);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The obj text is toasted before the switch; messages 200 and 404 carry none.
			String mMsg = (String) msg.obj;
			if (mMsg != null) {
				CommonUtils.toast(LoginActivity.this.getApplicationContext(),
						mMsg);
			}
			switch (msg.what) {
			case 200:
				AppManager.getInstance().killAllActivity();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MainTabActivity.class);
				startActivity(intent);
				break;
			case 404:
				CommonUtils.toast(getApplicationContext(), "发生未知错误,请稍后重试");
				break;
			}

		}
	};

	/**
	 * The default token and the values the sign-outs write are sentinels for "not logged in"; any
	 * other stored value counts as a session and opens MainTabActivity.
	 */
	public void SharedPer() {
		shared = getSharedPreferences("df5G32pV4", Context.MODE_PRIVATE);
		this.editor = shared.edit();
		String temp = shared.getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		// String.matches compares the whole string, so a token that only contains one of these
		// values still counts as a session.
		if (!temp.matches("0355df0b5d345789fff7f4b33eb6639b|YOUR_DEFAULT_TOKEN|DEFAULT_TOKEN_PLACEHOLDER")) {
			AppManager.getInstance().killAllActivity();
			Intent intent = null;
			intent = new Intent(getApplicationContext(), MainTabActivity.class);
			startActivity(intent);
		}
	}
}
