/*
 * First registration step. It sends an SMS code to a phone number, checks the entered code with
 * the server, and on success opens RegisterTwoActivity with the mobile and code in a Bundle.
 * mainOnClick handles three clicks: commit, get-code, and the terms link, which shows a bundled
 * HTML page in a dialog. msgSend starts the TimeCount only after the server accepts the send. The
 * timer then keeps the get-code button disabled with a seconds countdown until it finishes.
 */
package com.belriria.yunbang.djy.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.validate.ValidateUtils;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.register_one_layout)
public class RegisterOneActivity extends BaseActivity {
	@ViewInject(R.id.edtphone)
	private EditText edit_phone;
	@ViewInject(R.id.edt_validate_code)
	private EditText edt_validate_code;
	@ViewInject(R.id.cb_agree_term)
	private CheckBox cb_agree_term;

	@ViewInject(R.id.register_btn_get_code)
	private FButton register_btn_get_code;

	/**
	 * Runs 60000 ms in total with a tick every 1000 ms; the same instance is restarted after each
	 * successful send.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	/**
	 * Saved in fields so each callback uses the values that were sent; validateCode forwards them
	 * to the next step.
	 */
	private String mobile;
	private String code;

	@OnClick(value = { R.id.btn_commit,R.id.register_btn_get_code,R.id.tv_register_two_web })
	private void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Checks run in order: empty phone, empty code, phone format, terms accepted. The
			// first failure shows a toast and stops; the two empty checks show the field's hint as
			// the message.
			if (TextUtils.isEmpty(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast(edit_phone.getHint().toString());
				return;
			}
			if (TextUtils.isEmpty(edt_validate_code.getText().toString())) {
				AppCommon.getInstance().toast(edt_validate_code.getHint().toString());
				return;
			}
			if (!ValidateUtils.isMobileNO(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast("请输入正确的手机号");
				return;
			}
			if (!cb_agree_term.isChecked()) {
				AppCommon.getInstance().toast("请同意并接受《注册服务条款》");
				return;
			}
			
			// Raw field text is sent, without trimming.
			mobile = edit_phone.getText().toString();
			code = edt_validate_code.getText().toString();
			validateCode();
			break;
		
		case R.id.register_btn_get_code:
			if (TextUtils.isEmpty(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast(edit_phone.getHint().toString());
				return;
			}
			if (!ValidateUtils.isMobileNO(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast("请输入正确的手机号");
				return;
			}
			
			// Requesting a code needs only a valid phone number, not the code field or the terms
			// box.
			mobile = edit_phone.getText().toString();
			msgSend();
			break;
		
		case R.id.tv_register_two_web:
			dialogShow("file:///android_asset/tv_register.html","注册服务条款");
			break;
		}
	}

	private void msgSend() {
		RequestParams params = new RequestParams();		
		params.addQueryStringParameter("mobile", mobile);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "msg/msgSend", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse app) {
				dismissProgressDialog();
				if (app.getStatus() == 1) {
					AppCommon.getInstance().toast("短信验证码已发送");
					// The countdown starts only on status 1, so after a failed send the button
					// stays usable.
					time.start();
				} else {
					AppCommon.getInstance().toast(app.getMsg());
				}
			}
		});

		showProgressDialog();
	}
	
	private void validateCode() {
		RequestParams params = new RequestParams();		
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("code", code);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "msg/validate", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse app) {
				dismissProgressDialog();
				if (app.getStatus() == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("mobile", mobile);
					bundle.putString("code", code);
					// Passes both values on to the second step; this screen stays open underneath.
					AppCore.getInstance_2().openActivity(RegisterTwoActivity.class,bundle);
					
				} else {
					AppCommon.getInstance().toast(app.getMsg());
				}
			}
		});

		showProgressDialog();
	}
	
	
	@Override
	protected void initHead() {
		setTitle(R.string.regist);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// On API 16 and below the checkbox gets a 40 px left padding; newer versions use 5 on
		// every side.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
			cb_agree_term.setPadding(40, 5, 5, 5);
		else
			cb_agree_term.setPadding(5, 5, 5, 5);
	}

	@Override
	protected void apiMessage(int what) {
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick greys out and disables the button and shows whole seconds left, for
			// example 59999 ms shows 59.
			register_btn_get_code.setButtonColor(Color.parseColor("#B6B6D8"));
			register_btn_get_code.setClickable(false);
			register_btn_get_code.setEnabled(false);
			register_btn_get_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {
			// When time runs out the button is re-enabled and its app colour and retry text are
			// restored.
			register_btn_get_code.setText("重新获取验证码");
			register_btn_get_code.setClickable(true);
			register_btn_get_code.setEnabled(true);
			register_btn_get_code.setButtonColor(getResources().getColor(R.color.app_color));
		}
	}
}
