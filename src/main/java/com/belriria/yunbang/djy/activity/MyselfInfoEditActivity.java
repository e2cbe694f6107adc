/*
 * Lets the user edit one text field of their member profile, chosen by the title passed in the
 * "edit_title" intent extra, with the current value passed in "edit_content". initHead reads both
 * extras. initView uses the title to pick the keyboard type and length cap. The save click trims
 * and validates the input, then memberUpdate posts it to member/update. At every step the title is
 * compared against the constants below, so it decides the input limits, the validation rule, the
 * request parameter and which field of the shared Application member is updated on success.
 */
package com.belriria.yunbang.djy.activity;

import android.text.InputFilter;
import android.text.InputType;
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

@ContentView(R.layout.myself_info_edit_layout)
public class MyselfInfoEditActivity extends BaseActivity {
	/**
	 * Each constant is both the screen title and the key that selects behaviour, so a caller must
	 * pass one of these exact strings as "edit_title". Any other title gets the default
	 * 30-character text input.
	 */
	public static final String NICKNAME = "昵称";
	public static final String MOBILE = "手机号码";
	public static final String GENDER = "性别";
	public static final String SIGNATURE = "个性签名";
	public static final String ADDRESS = "地区";
	public static final String AGE = "年龄";
	public static final String JOB = "职业";
	public static final String MEMBERROLE = "成员角色";
	
	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	
	private String txt_title;
	private String txt_content;
	/**
	 * Trimmed input captured on save, kept in a field so memberUpdate and its response callback
	 * both use the same value.
	 */
	private String content;

	@Override
	protected void initHead() {
		txt_title = getIntent().getStringExtra("edit_title");
		txt_content = getIntent().getStringExtra("edit_content");
		setTitle(txt_title);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Length caps are 11 for mobile, 3 for age, 20 for nickname and 30 for every other title;
		// setFilters replaces any filters set in the layout.
		if (MOBILE.equals(txt_title)) {
			edit_content.setInputType(InputType.TYPE_CLASS_PHONE);
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		} else if (AGE.equals(txt_title)) {
			edit_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		} else if (NICKNAME.equals(txt_title)) {
			edit_content.setInputType(InputType.TYPE_CLASS_TEXT);
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else {
			edit_content.setInputType(InputType.TYPE_CLASS_TEXT);
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		}
		
		// The placeholder meaning "not filled in" is cleared so it never appears as editable text.
		// Because empty input is rejected on save, the placeholder can then never count as an
		// unchanged value.
		if("未填写".equals(txt_content)) {
			txt_content = "";
		}
		
			
		edit_content.setHint("请输入" + txt_title);
		edit_content.setText(txt_content);
		// Puts the cursor after the prefilled text.
		edit_content.setSelection(edit_content.length());
	}

	@OnClick(value = { R.id.btn_save })
	private void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			// Trimming first means input made only of spaces is rejected as empty.
			content = edit_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				AppCommon.getInstance().toast("请输入" + txt_title);
				return;
			}
			
			// Saving an unchanged value just closes the screen, without a request.
			if (content.equals(txt_content)) {
				AppManager.getInstance().killActivity(MyselfInfoEditActivity.this);
				return;
			}

			if (NICKNAME.equals(txt_title)) {
				if (!ValidateUtils.isChinese(content)) {
					AppCommon.getInstance().toast("昵称只能是中文字");
					return;
				}
				
				// Length is counted in chars: a 3-character nickname passes, while 1 or 11
				// characters fail.
				if (content.trim().length() < 2 || content.trim().length() > 10) {
					AppCommon.getInstance().toast("昵称2~10个字");
					return;
				}
				
			} else if (MOBILE.equals(txt_title)) {
				if (!ValidateUtils.isMobileNO(content)) {
					AppCommon.getInstance().toast("手机号码格式不正确");
					return;
				}
			} else if (GENDER.equals(txt_title)) {
			
			} else if (SIGNATURE.equals(txt_title)) {

			} else if (ADDRESS.equals(txt_title)) {

			} else if (AGE.equals(txt_title)) {
				// Integer.valueOf parses the text and the value must lie in 1..120, so "45" passes
				// while "0" and "121" are rejected.
				if (!(Integer.valueOf(content) > 0) || Integer.valueOf(content) > 120) {
					AppCommon.getInstance().toast("年龄的范围0~120");
					return;
				}
			} else if (JOB.equals(txt_title)) {

			} 
			
			// Gender, signature, address and job reach this point with only the empty and
			// unchanged checks applied.
			memberUpdate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void apiMessage(int what) {

	}
	
	private void memberUpdate() {
		RequestParams params = new RequestParams();
		// Every update request carries the session token from Application.
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		
		// Maps the title to the server parameter name. MEMBERROLE, or any unknown title, leaves
		// this null, so nothing is sent and no progress dialog appears.
		String paramsName = null;
		if (NICKNAME.equals(txt_title))
			paramsName = "nickname";
		else if (MOBILE.equals(txt_title))
			paramsName = "mobileNo";
		else if (GENDER.equals(txt_title))
			paramsName = "sex";
		else if (SIGNATURE.equals(txt_title))
			paramsName = "signature";
		else if (ADDRESS.equals(txt_title))
			paramsName = "address";
		else if (AGE.equals(txt_title))
			paramsName = "age";
		else if (JOB.equals(txt_title))
			paramsName = "job";
		
		if (!TextUtils.isEmpty(paramsName)) {
			params.addQueryStringParameter(paramsName, content);
			ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/update", params, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(AppResponse app) {
					dismissProgressDialog();
					// Status 1 copies the new value into the cached member, parsing it as an int
					// for gender and age. Status 2 sends the user to login through
					// goToLoginByInvalid, and any other status shows the server message.
					if (app.getStatus() == 1) {
						if (NICKNAME.equals(txt_title))
							Application.getInstance().getMember().setNickname(content);
						else if (MOBILE.equals(txt_title))
							Application.getInstance().getMember().setMobileNo(content);
						else if (GENDER.equals(txt_title))
							Application.getInstance().getMember().setSex(Integer.valueOf(content));
						else if (SIGNATURE.equals(txt_title))
							Application.getInstance().getMember().setSignature(content);
						else if (ADDRESS.equals(txt_title))
							Application.getInstance().getMember().setAddress(content);
						else if (AGE.equals(txt_title))
							Application.getInstance().getMember().setAge(Integer.valueOf(content));
						else if (JOB.equals(txt_title))
							Application.getInstance().getMember().setJob(content);
						
						AppCommon.getInstance().toast(txt_title + "更新成功");
						AppManager.getInstance().killActivity(MyselfInfoEditActivity.this);
					} else if (app.getStatus() == 2) {
						goToLoginByInvalid();
					} else {
						AppCommon.getInstance().toast(app.getMsg());
					}
				}
			});

			// The dialog is shown after the request is issued, and the callback dismisses it on
			// every status.
			showProgressDialog();
		}
	}

}
