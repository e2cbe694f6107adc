/*
 * Submits a handover: the user enters a phone number and a handover password, and a background
 * thread sends them with the stored token to the server. The JSON reply goes to the main-thread
 * handler. Status 1 closes the screen with a success toast; any other status shows the server's
 * message.
 */
package com.belriria.yunbang.djy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 交接.
 */
public class JiaojieActivity extends BaseActivity implements View.OnClickListener {
	private EditText jd_mobile;
	private EditText jd_password;
	private Button btnEnter;
	TextView tvTitle;
	private String mobile;// 手机号码
	private String submitCode;// 交接密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaojie);
		initTitleBar();
		findViewById();
		initView();
	}

	private void findViewById() {
		jd_mobile = (EditText) findViewById(R.id.jd_mobile);
		jd_password = (EditText) findViewById(R.id.jd_password);
		btnEnter = (Button) findViewById(R.id.btn_jiaojie_enter);
	}

	private void initView() {

		btnEnter.setOnClickListener(this);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(JiaojieActivity.this, R.id.img_back, this);
		tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.jiaojie));
	}

	@Override
	public void onClick(View view) {
		hideKeyboard();
		switch (view.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.btn_jiaojie_enter:
			mobile = jd_mobile.getText().toString();
			submitCode = jd_password.getText().toString();
			// Checks run in order, so only the first missing field is reported; whitespace-only
			// input counts as empty.
			if (mobile.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入手机号码");
			} else if (submitCode.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入交接密码");
			} else if (mobile.isEmpty() || submitCode.isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "手机号码与交接密码不能为空");
			} else {
				// The request runs off the UI thread and ends with it; the handler belongs to the
				// main thread.
				new Thread(new Runnable() {
					public void run() {
						SharedPreferences sp = getSharedPreferences(
								"df5G32pV4", Context.MODE_PRIVATE);
						// Without a stored token, "0" is sent, and the request still goes out.
						String mToken = sp.getString("token", "0");

						String json = YunBangHttpInstance.getHelpSubmit(mobile, submitCode,
								mToken);
						// Obtained with what left at 0, so a failure reply reaches the handler's
						// default branch and only its msg text is shown.
						Message msg = handler.obtainMessage();
						JSONTokener json_token;
						try {
							json_token = new JSONTokener(json);
							JSONObject object = (JSONObject) json_token
									.nextValue();
							// A reply with status 1 sends 200 with no obj, so only the success
							// toast appears. A reply without a status field throws JSONException,
							// which is only printed, so nothing reaches the handler and the user
							// sees no feedback.
							if (object.getInt("status") == 1) {

								handler.sendEmptyMessage(200);
							} else {
								msg.obj = object.getString("msg");
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				AppManager.getInstance().killActivity(JiaojieActivity.this);
				CommonUtils.toast(getApplicationContext(), "交接成功");
				break;
			default:
				break;
			}
			// Runs after the switch for every message, so any obj text is toasted whatever the
			// code.
			String mMsg = (String) msg.obj;
			if (mMsg != null) {
				CommonUtils.toast(JiaojieActivity.this.getApplicationContext(),
						mMsg);
			}
		}
	};
}
