/*
 * Lets the user choose a gender with two radio buttons and saves it. The "more_sex" extra sets the
 * initial choice, and sexType tracks the checked button as 1 for man and 0 for woman. Save starts
 * a worker thread that sends a bean holding only the gender with the stored token. The parsed
 * result goes to a handler that closes the screen on 1 and shows an error on 0.
 */
package com.belriria.yunbang.djy;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoEditBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;

import org.json.JSONException;

/***
 * 更多-修改性别
 * @ClassName: MoreMyselfInfoSexActivity
 * @PackageName com.belriria.yunbang.djy
 */
public class MoreMyselfInfoSexActivity extends BaseActivity implements View.OnClickListener {
	RadioGroup radioGroup;
	RadioButton radioMan, radioWoMan;
	/**
	 * The default of 1 matches radioMan being checked at startup.
	 */
	int sexType =1;
	String mToken;
	SharedPreferences preference;
	SharedPreferences.Editor mEditor;
	private String more_sex="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info_sexs);
		
		more_sex=getIntent().getStringExtra("more_sex");
		getSharedPreferenceData();
		initTitleBar();
		initView();
	}
	private void initView() {
		radioMan = (RadioButton) findViewById(R.id.radiogroup_man);
		// Man is checked first and may then be replaced by the preselection below.
		radioMan.setChecked(true);
		radioWoMan = (RadioButton) findViewById(R.id.radiogroup_woman);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_sex);
		// Only the exact text "女" selects woman; null or any other value stays on man with sexType
		// 1.
		if("女".equals(more_sex)){
			radioWoMan.setChecked(true);
			sexType = 0;
		}else{
			radioMan.setChecked(true);
		}
		
		// After the preselection above, sexType changes through this listener.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Button ids are mapped to the same 1/0 codes that MoreMyselfInfoEditActivity uses
				// for gender.
				if (checkedId == radioMan.getId()) {
					sexType = 1;
				} else if (checkedId == radioWoMan.getId()) {
					sexType = 0;
				}
			}
		});
	}
	
	/**
	 * 获取SharedPreference
	 */
	private void getSharedPreferenceData (){
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		// Uses the same preferences file and "token" key as the other screens, with the given
		// default when no token is saved.
		mToken = preference.getString("token", "YOUR_DEFAULT_TOKEN");
	}
	
	/**
	 * 初始标题栏
	 */
	private void initTitleBar (){
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TitleBarListener.setRightText(this, R.id.tv_titleMore, getResources().getString(R.string.save), this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("性别");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.tv_titleMore://保存
			// sexType is read when the thread runs, so the last selection before tapping save is
			// what gets sent.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// A fresh bean with only gender set, so no other profile fields are sent.
					MoreMyselfInfoEditBean editBean = new MoreMyselfInfoEditBean(); 
					editBean.setGender(sexType);
					String json = YunBangHttpInstance.getMemberSave(editBean,mToken);
					try {
						// A parse exception posts 0, the error toast.
						int result = YunBangParseJsonOrString.getMemberSave(json);
						EditSaveMember.sendEmptyMessage(result);
					} catch (JSONException e) {
						e.printStackTrace();
						EditSaveMember.sendEmptyMessage(0);
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the main thread, so the toasts and closing the screen happen on the UI thread.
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
				AppManager.getInstance().killActivity(MoreMyselfInfoSexActivity.this);
			}
		}
	};
}
