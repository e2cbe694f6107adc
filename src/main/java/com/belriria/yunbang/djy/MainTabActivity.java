package com.belriria.yunbang.djy;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;

/**
 * Hosts five tabs (A_TAB, B_TAB, C_TAB, D_TAB, MORE_TAB), each switched by its radio button. The
 * "current" extra on the launch intent records which button to restore on resume.
 */
public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	public TabHost mTabHost;
	public RadioButton radioBtnHome,radioBtnMessage,radioBtnLeave,radioBtnYunBang,radioBtnMyselft;
	private Intent intent;
	private Intent mAIntent ,mBIntent,mCIntent,mDIntent,mEIntent;
	private TextView mess_tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
		AppManager.getInstance().addActivity(this);

		mess_tip = (TextView) findViewById(R.id.mess_tip);
		mAIntent = new Intent(this, HomeActivity.class);
		mBIntent = new Intent(this, MessageActivity.class);
		mCIntent = new Intent(this, LeaveActivity.class);
		mDIntent = new Intent(this, YunBangOffLineHelpActivity.class);
		mEIntent = new Intent(this, MoreMyselfActivity.class);

		radioBtnHome = (RadioButton) findViewById(R.id.radio_button0);
		radioBtnHome.setOnCheckedChangeListener(this);
		radioBtnMessage = (RadioButton) findViewById(R.id.radio_button1);
		radioBtnMessage.setOnCheckedChangeListener(this);
		radioBtnLeave = (RadioButton) findViewById(R.id.radio_button2);
		radioBtnLeave.setOnCheckedChangeListener(this);
		radioBtnYunBang = (RadioButton) findViewById(R.id.radio_button3);
		radioBtnYunBang.setOnCheckedChangeListener(this);
		radioBtnMyselft = (RadioButton) findViewById(R.id.radio_button4);
		radioBtnMyselft.setOnCheckedChangeListener(this);

		// Must run before any button is checked, because onCheckedChanged calls mTabHost, which is
		// only set in setupIntent.
		setupIntent();
		// Kept as a field so onCheckedChanged can write the "current" extra back into it, and
		// onResume can read the last chosen tab from it.
		intent = this.getIntent();
	}
	/**
	 * show takes a View visibility constant such as View.VISIBLE or View.INVISIBLE. The count is
	 * written even when the tip is hidden.
	 */
	public void setMessTip(int show,int int_num){
		mess_tip.setText(""+int_num);
		mess_tip.setVisibility(show);
	}
	@Override
	protected void onResume(){
		super.onResume();
		if(intent != null){
			// Missing extra defaults to 0, the home tab. Values outside 0 to 4 leave the check
			// state untouched.
			int current = intent.getIntExtra("current", 0);
			switch (current) {
			case 0:
				radioBtnHome.setChecked(true);
				break;
			case 1:
				radioBtnYunBang.setChecked(true);
				break;
			case 2:
				radioBtnMessage.setChecked(true);
				break;
			case 3:
				radioBtnMyselft.setChecked(true);
				break;
			case 4:
				radioBtnLeave.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the newly checked button acts. The uncheck event from the previous button is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				mTabHost.setCurrentTabByTag("A_TAB");
				// The number stored here is not the tab order. It is the case key onResume
				// switches on: home 0, message 2, radio_button3 1, more 3, radio_button2 4.
				intent.putExtra("current", 0);
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("B_TAB");
				intent.putExtra("current", 2);
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("C_TAB");
				intent.putExtra("current", 4);
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("D_TAB");
				intent.putExtra("current", 1);
				break;
			case R.id.radio_button4:
				mTabHost.setCurrentTabByTag("MORE_TAB");
				intent.putExtra("current", 3);
				break;
			}
		}
	}
	
	/**
	 * 添加TabSpec
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;

		localTabHost.addTab(buildTabSpec("A_TAB",R.string.main_home,
								R.drawable.icon_1_n, this.mAIntent));
		localTabHost.addTab(buildTabSpec("B_TAB",R.string.main_news,
								R.drawable.icon_2_n, this.mBIntent));
		localTabHost.addTab(buildTabSpec("C_TAB",R.string.main_manage_date,
								R.drawable.icon_3_n, this.mCIntent));
		localTabHost.addTab(buildTabSpec("D_TAB",R.string.main_friends,
								R.drawable.icon_4_n, this.mDIntent));
		localTabHost.addTab(buildTabSpec("MORE_TAB",R.string.more,
								R.drawable.icon_5_n, this.mEIntent));
	}

	/**
	 * The tag passed here is the key setCurrentTabByTag looks up, so it must match the strings in
	 * onCheckedChanged.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			int resIcon, final Intent content) {
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}
}
