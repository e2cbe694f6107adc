/*
 * First password-recovery step: the user enters a phone number and asks for an SMS code through
 * msg/msgSend, then submits the number and code to msg/validate. A successful send starts a
 * 60-second countdown that keeps the send button disabled and shows the seconds left, re-enabling
 * it at the end. A successful validation opens RetrievePasswordTwoeActivity with mobile and code
 * in a Bundle, under the keys that screen's initView reads.
 */
package com.belriria.yunbang.djy.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 云帮Android客户端 -  找回密码界面1
 */
@ContentView(R.layout.retrieve_password_one_layout)
public class RetrievePasswordOneActivity extends BaseActivity {
		
	@ViewInject(R.id.edtphone)
	private EditText edit_phone;
	
	@ViewInject(R.id.edt_validate_code)
	private EditText edt_validate_code;
	
	@ViewInject(R.id.register_btn_get_code)
	private FButton register_btn_get_code;
	
	/**
	 * Overwritten by whichever button was pressed last, so validation uses the number currently in
	 * the field, not necessarily the one the code was sent to.
	 */
	private String mobile;
	
	private String code;
	
	/**
	 * 60000 ms in total, ticking every 1000 ms; created with the activity and started only from a
	 * successful msgSend response.
	 */
	private TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

	
	@OnClick({R.id.btn_commit , R.id.register_btn_get_code})
	private void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The empty checks come first and toast the field's hint; the number's format is
			// checked only after both fields are non-empty.
			if (TextUtils.isEmpty(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast(edit_phone.getHint().toString());
				return;
			}
			if (TextUtils.isEmpty(edt_validate_code.getText().toString())) {
				AppCommon.getInstance().toast(edt_validate_code.getHint().toString());
				return;
			}
			if(!ValidateUtils.isMobileNO(edit_phone.getText().toString())){
				AppCommon.getInstance().toast("请输入正确的手机号");
				return;
			}
			mobile = edit_phone.getText().toString();
			code = edt_validate_code.getText().toString();
			validateCode();
			break;
		// Requesting a code needs only a non-empty, well-formed number; the code field is ignored
		// here.
		case R.id.register_btn_get_code:
			if (TextUtils.isEmpty(edit_phone.getText().toString())) {
				AppCommon.getInstance().toast(edit_phone.getHint().toString());
				return;
			}
			if(!ValidateUtils.isMobileNO(edit_phone.getText().toString())){
				AppCommon.getInstance().toast("请输入正确的手机号");
				return;
			}
			mobile = edit_phone.getText().toString();
			msgSend();
			break;

		default:
			break;
		}
	}
	
	private void msgSend(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "msg/msgSend", params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse response) {
						dismissProgressDialog();
						if (response.getStatus() == 1) {
							AppCommon.getInstance().toast("短信验证码已发送");
							// Started only after the server confirms the send, so a failed request
							// leaves the button usable at once.
							time.start();
						}else {
							AppCommon.getInstance().toast(response.getMsg());
						}
					}
				});
		showProgressDialog();
	}
	
	private void validateCode(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("code", code);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "msg/validate", params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse response) {
						dismissProgressDialog();
						// Moves on only when the server accepts the code; otherwise its message is
						// toasted and the user stays on this screen.
						if (response.getStatus() == 1) {
							Bundle bundle = new Bundle(); 
							bundle.putString("mobile", mobile);
							bundle.putString("code", code);
							AppCore.getInstance_2().openActivity(RetrievePasswordTwoeActivity.class , bundle);
						}else {
							AppCommon.getInstance().toast(response.getMsg());
						}
					}
				});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.retrieve_password);
		setLeftBack();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void apiMessage(int action) {
		
	}
	
	/**
	 * Inner, non-static class, so its callbacks can reach this activity's register_btn_get_code
	 * and getResources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		@SuppressLint("NewApi")
		public void onFinish() {// 计时完毕时触发
			// Restores the button's text, clickability and app colour so another code can be
			// requested.
			register_btn_get_code.setText("重新获取验证码");
			register_btn_get_code.setClickable(true);
			register_btn_get_code.setEnabled(true);
			register_btn_get_code.setButtonColor(getResources().getColor(R.color.app_color));//设置背景色
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs each second: greys out and disables the button and shows the whole seconds left
			// by integer division, e.g. 59400 ms shows 59.
			register_btn_get_code.setButtonColor(Color.parseColor("#B6B6D8"));
			register_btn_get_code.setClickable(false);
			register_btn_get_code.setEnabled(false);
			register_btn_get_code.setText(millisUntilFinished /1000+ "秒后可重新发送");
		}
	}
}
