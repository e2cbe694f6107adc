/*
 * Form that submits a handover code for a phone number. Validation runs in this order: an empty
 * phone number, an invalid phone format, then an empty code. Each failure toasts the field hint or
 * a message and stops the request. A valid form posts the token, mobile and submitCode; status 1
 * closes the screen, status 2 sends the user to login, and any other status shows the server's
 * message.
 */
package com.belriria.yunbang.djy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.validate.ValidateUtils;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.home_jiaojiedan_layout)
public class HomeJiaoJieDanActivity extends BaseActivity{
	@ViewInject(R.id.edit_phone)
	private EditText edit_phone;
	@ViewInject(R.id.edit_password)
	private EditText edit_password;
	
	@OnClick(
			{R.id.btn_commit
			}
			)
	private void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Each break leaves the switch early, so the first failing check is the only one
			// reported.
			if (TextUtils.isEmpty(edit_phone
					.getText().toString())) {
				AppCommon.getInstance().toast( edit_phone
						.getHint().toString());
				break;
			}
			if (!ValidateUtils.isMobileNO(edit_phone.getText()
					.toString())) {
				AppCommon.getInstance().toast(
						"请输入正确的手机号");
				break;
			}
			if (TextUtils.isEmpty(edit_password
					.getText().toString())) {
				AppCommon.getInstance().toast( edit_password
						.getHint().toString());
				break;
			}
			orderSubmitCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.string_jiaojiedan);
		setLeftBack();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void apiMessage(int what) {
	}

	
	/**
	 * 快递交接单
	 */
	private void orderSubmitCode() {
		RequestParams params = new RequestParams();		
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		params.addQueryStringParameter("mobile",edit_phone.getText().toString());
		params.addQueryStringParameter("submitCode",edit_password.getText().toString());
		
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "order/submitCode",
				params, new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						// The progress dialog is shown right after doPost is queued and is
						// dismissed here for every status.
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {
									AppCommon.getInstance().toast("交接成功");			
									// Closes this screen only after a successful handover; on
									// failure the form stays filled in for another try.
									AppManager.getInstance().killActivity(HomeJiaoJieDanActivity.this);
					} else if (appResponse.getStatus() == 2) {
						goToLoginByInvalid();
					} else {
						AppCommon.getInstance().toast(appResponse.getMsg());
					}
				}
		});
		showProgressDialog();
	}
}
