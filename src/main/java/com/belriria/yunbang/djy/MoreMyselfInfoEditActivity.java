/*
 * Lets the user edit one profile field, chosen by the "edit_title" extra, with the current value
 * from "edit_content" filled in. The title sets the keyboard type and length cap in initView. On
 * save, onClick checks the trimmed text for that field and then starts a worker thread. The thread
 * sends the bean from getEditBean with the stored token and passes the parsed result code to the
 * EditSaveMember handler. A code of 1 shows a success toast and closes the screen, and a code of 0
 * shows an error toast.
 */
package com.belriria.yunbang.djy;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoEditBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.utils.validate.ValidateUtils;

import org.json.JSONException;

/***
 * 更多-编辑信息
 * @ClassName: MoreMyselfInfoEditActivity
 * @PackageName com.belriria.yunbang.djy
 */
public class MoreMyselfInfoEditActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These labels are also the keys compared against edit_title, so a caller must pass one of
	 * these exact strings for the field-specific input rules and bean setter to apply.
	 */
	public static final String NICKNAME = "昵称";
	public static final String MOBILE = "手机号码";
	public static final String GENDER  = "性别";
	public static final String SIGNATURE = "个性签名";
	public static final String ADDRESS = "地区";
	public static final String AGE = "年龄";
	public static final String MEMBERROLE = "成员角色";
	public static final String JOB = "职业";
	public static final String ICONIMG = "头像";
	
	private TextView tvTitle;
	private EditText edtContent;
	/**
	 * edit_title selects the field being edited, and edit_content starts as the incoming value and
	 * is overwritten with the trimmed input when saving.
	 */
	private String edit_title;
	private String edit_content;
	
	private SharedPreferences preference;
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Read once in onCreate and sent with every save request.
	 */
	private String mToken;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info_edit);
		this.edit_title = getIntent().getStringExtra("edit_title");
		this.edit_content = getIntent().getStringExtra("edit_content");		
		getSharedPreferenceData();
		initTitleBar();
		// Views must be looked up before initView runs, because initView writes to tvTitle and
		// edtContent.
		findViewById();
		initView();
	}
	
	private void initTitleBar() {		
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TitleBarListener.setRightText(this, R.id.tv_titleMore,getResources().getString(R.string.save), this);

	}
	
	private void findViewById(){
		tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		edtContent = (EditText) findViewById(R.id.edit_content);
	}
	
	private void initView(){
		tvTitle.setText(edit_title);
			
		// Length caps are 11 for mobile with a phone keypad, 3 for age with a number keypad, 20
		// for nickname, and 30 for every other field; setFilters replaces any filters set in the
		// layout.
		if(MOBILE.equals(edit_title)){
			edtContent.setInputType(InputType.TYPE_CLASS_PHONE);
			edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}else if(AGE.equals(edit_title)){
			edtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		}else if (NICKNAME.equals(edit_title)) {
			edtContent.setInputType(InputType.TYPE_CLASS_TEXT);
			edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		} else {
			edtContent.setInputType(InputType.TYPE_CLASS_TEXT);
			edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		}				
		// For example, the age field gets the hint "请输入年龄".
		edtContent.setHint("请输入" + edit_title);
		edtContent.setText(edit_content);
		// Puts the cursor after the prefilled text, so a value of "张三" puts it at index 2.
		edtContent.setSelection(edit_content.length());
	}
	
	/**
	 * 获取SharedPreference
	 */
	private void getSharedPreferenceData (){
		// The other screens read this same preferences file and "token" key, and the given default
		// is returned when no token is stored.
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		mToken = preference.getString("token", "YOUR_DEFAULT_TOKEN");
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled, including back.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.tv_titleMore://保存
			
			// The trimmed input is stored back, so all the checks below ignore leading and
			// trailing spaces.
			edit_content=edtContent.getText().toString().trim();
			if(edit_content.isEmpty()){
				CommonUtils.toast(getApplicationContext(),
						"请输入"+edit_title);
				return;
			}else{
				//昵称不能带有数字和特殊符号
				if(NICKNAME.equals(edit_title)){
					// A nickname must pass the Chinese-only check and then be 2 to 10 characters,
					// so "小明" is accepted and "明" is rejected; the 20-character input cap allows
					// longer text that this check rejects.
					if(!ValidateUtils.isChinese(edit_content)){
						CommonUtils.toast(getApplicationContext(),
								"昵称只能是中文字");
						return;
					}else{
						if(edit_content.trim().length()<2||edit_content.trim().length()>10){
							CommonUtils.toast(getApplicationContext(),
									"昵称2~10个字");
							return;
						}
					}
				}else if(MOBILE.equals(edit_title)){
					//校验手机号码格式
					if(!ValidateUtils.isMobileNO(edit_content)){
						CommonUtils.toast(getApplicationContext(),
								"手机号码格式不正确");
						return;
					}
				}else if(SIGNATURE.equals(edit_title)){
					
				}else if(ADDRESS.equals(edit_title)){
					
				}else if(AGE.equals(edit_title)){
					// Age is accepted only from 1 to 120 inclusive, so "0" and "121" are both
					// rejected.
					if(Integer.valueOf(edit_content)<=0
							||Integer.valueOf(edit_content)>120){
						CommonUtils.toast(getApplicationContext(),
								"年龄的范围0~120");
						return;
					}
					
					
				}else if(JOB.equals(edit_title)){
					
				}
				
				
				if (!edtContent.getText().toString().trim().isEmpty()) {
					
					// The request runs off the main thread, and the handler brings the result back
					// to the UI thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// getEditBean reads edtContent from this worker thread when the
							// request starts.
							String json = YunBangHttpInstance.getMemberSave(getEditBean(),mToken);
							try {
								// If parsing throws, the error toast is shown and the screen stays
								// open.
								int result = YunBangParseJsonOrString.getMemberSave(json);
								// The parsed code becomes msg.what, and the handler acts only on 0
								// and 1.
								EditSaveMember.sendEmptyMessage(result);
							} catch (JSONException e) {
								e.printStackTrace();
								EditSaveMember.sendEmptyMessage(0);
							}
						}
					}).start();
				} else {
					CommonUtils.toast(getApplicationContext(),
							"请输入"+edit_title);
					return;
				}
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs where toasts and
	 * closing the activity are allowed.
	 */
	@SuppressLint("HandlerLeak")
	Handler EditSaveMember = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.editerr));
			}else if(msg.what==1){
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.editsuc));
				AppManager.getInstance().killActivity(MoreMyselfInfoEditActivity.this);
			}
		}
	};
	
	/**
	 * Only the setter matching edit_title is called, and other fields keep the bean's defaults; a
	 * title with no branch here yields a bean with nothing set.
	 */
	private MoreMyselfInfoEditBean getEditBean() {
		MoreMyselfInfoEditBean editBean = new MoreMyselfInfoEditBean();
		if (NICKNAME.equals(edit_title)) {
			editBean.setNickname(edtContent.getText().toString().trim());
		} else if (MOBILE.equals(edit_title)) {
			editBean.setMobile(edtContent.getText().toString().trim());
		} else if (GENDER.equals(edit_title)) {
			String gender = edtContent.getText().toString().trim();
			// "女" or "0" maps to 0, and any other text, such as "男", maps to 1.
			editBean.setGender("女".equals(gender) || "0".equals(gender) ? 0 : 1);
		} else if (SIGNATURE.equals(edit_title)) {
			editBean.setSignature(edtContent.getText().toString().trim());
		} else if (ADDRESS.equals(edit_title)) {
			editBean.setAddress(edtContent.getText().toString().trim());
		} else if (AGE.equals(edit_title)) {
			editBean.setAge(Integer.valueOf(edtContent.getText().toString().trim()));			
		} else if (JOB.equals(edit_title)) {
			editBean.setJob(edtContent.getText().toString().trim());
		}
		return editBean;
	}
}
