/*
 * Collects a phone number, asks the server to send an SMS code, then has the server check the
 * phone and typed code before opening RegisterTwoActivity with both values as extras. Each network
 * call runs on a new worker thread, reads the JSON reply's "status" field and reports back through
 * handler codes: 0 for failure, with the text in the shared message field; 1 for a verified code;
 * 2 for a sent code. TimeCount starts only on code 2 and keeps the get-code button disabled for 60
 * seconds, re-enabling it when it finishes. onCreate must bind the get-code button before initView
 * attaches its listener.
 */
package com.belriria.yunbang.djy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.belriria.utils.validate.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @ClassName: RegisterOneActivity
 * @Description: 注册手机
 */
public class RegisterOneActivity extends BaseActivity implements View.OnClickListener {

	private Button register_btn_get_code;
	EditText edtPhone, edtValidateCode;
	Button btnNext;
	String phone, code;
	Intent intent;
	private TimeCount time;
	/**
	 * Failure text passed from the worker threads to handler case 0; while it is empty, case 0
	 * shows no toast.
	 */
	String message = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		findViewById();
		initTitleBar();
		initView();
	}

	private void findViewById() {
		register_btn_get_code = (Button) findViewById(R.id.register_btn_get_code);
	}

	private void initView() {
		btnNext = (Button) findViewById(R.id.register_btn_next);
		edtPhone = (EditText) findViewById(R.id.edtphone);
		edtValidateCode = (EditText) findViewById(R.id.edt_validate_code);
		btnNext.setOnClickListener(this);
		// 倒计时时间60秒，每次倒数一次间隔为1秒
		time = new TimeCount(60000, 1000);
		register_btn_get_code.setOnClickListener(this);
	}

	/**
	 * Created on the main thread, so this handler runs the worker threads' results on the UI
	 * thread, where toasts and startActivity are allowed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 失败
				if (!message.isEmpty()) {
					CommonUtils.toast(getApplicationContext(), message);
				}
				break;
			case 1:// 成功
				// phone and code are the values read at the last click, so the next screen submits
				// the same code the server just accepted.
				intent = new Intent(getApplicationContext(),RegisterTwoActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				startActivity(intent);
				break;
			case 2:
				CommonUtils.toast(getApplicationContext(), "短信验证码已发送");
				// The countdown starts only after the server confirms the send, so a failed
				// request leaves the button clickable for a retry.
				time.start();
			}
		}
	};

	private void initTitleBar() {
		// The back image is wired to this activity, and onClick closes the screen for img_back.
		TitleBarListener.setRightImg(RegisterOneActivity.this, R.id.img_back, this);
		TextView tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.register));
	}

	@Override
	public void onClick(View view) {
		// 隐藏软键盘
		hideKeyboard();
		switch (view.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.register_btn_get_code:
			// phone is a field because the worker thread and then the handler read it after this
			// method returns.
			phone = edtPhone.getText().toString();
			if (phone.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入手机号码");
				return;
			} else {
				if (!ValidateUtils.isMobileNO(phone)) {
					CommonUtils.toast(getApplicationContext(), "手机号码格式不正确");
					return;
				}
				// The network call runs off the main thread, and its outcome reaches the UI only
				// through handler messages.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String json = YunBangHttpInstance
								.getMsgSend(phone, 1);
						try {
							// A reply that is not valid JSON, or lacks "status" or "msg", lands in
							// the catch block and shows the generic error text instead.
							JSONTokener token = new JSONTokener(json);
							JSONObject object = (JSONObject) token.nextValue();
							// Status 1 means the SMS was sent; any other value carries the
							// server's own "msg" to show.
							if (object.getInt("status") == 1) {
								handler.sendEmptyMessage(2);
							} else {
								message = object.getString("msg");
								handler.sendEmptyMessage(0);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							message = "发生未知错误,请稍后重试";
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
			break;
		case R.id.register_btn_next:
			phone = edtPhone.getText().toString();
			code = edtValidateCode.getText().toString();
			if (phone.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入手机号码");
				return;
			} else {
				if (!ValidateUtils.isMobileNO(phone)) {
					CommonUtils.toast(getApplicationContext(), "手机号码格式不正确");
					return;
				}
				// The code is only checked for being non-empty here; the server decides whether it
				// is correct.
				if (code.trim().isEmpty()) {
					CommonUtils.toast(getApplicationContext(), "请输入短信验证码");
					return;
				}
				if (phone.trim().isEmpty() || code.trim().isEmpty()) {
					{
						CommonUtils.toast(getApplicationContext(), "请输入手机号码和验证码");
						return;
					}
				}
				// Verification happens before moving on, so the next screen only ever receives a
				// code the server has accepted.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String json = YunBangHttpInstance
								.getMsgValidate(phone, code);
						try {
							JSONTokener token = new JSONTokener(json);
							JSONObject object = (JSONObject) token.nextValue();
							if (object.getInt("status") == 1) {
								handler.sendEmptyMessage(1);
							} else {
								message = object.getString("msg");
								handler.sendEmptyMessage(0);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							message = "发生未知错误,请稍后重试";
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
			}

			break;
		default:
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's text, enabled state and normal background once the 60 seconds
			// run out.
			register_btn_get_code.setText("重新获取验证码");
			register_btn_get_code.setClickable(true);
			register_btn_get_code.setEnabled(true);
			register_btn_get_code.setBackgroundColor(getResources().getColor(R.color.btn_bg));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Re-applies the disabled look on every tick; for example, 42300 ms left gives 42300 /
			// 1000 = 42 seconds on the label.
			register_btn_get_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
			register_btn_get_code.setClickable(false);
			register_btn_get_code.setEnabled(false);
			register_btn_get_code.setText(millisUntilFinished / 1000
					+ "秒后可重新发送");
		}
	}

}
