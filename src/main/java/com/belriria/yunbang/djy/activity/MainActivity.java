/*
 * Hosts four child activities in a tab host driven by a bottom radio group, swapping each button's
 * top icon between an off and an on drawable as the selection changes. initView loads and sizes
 * the eight icons, wires the buttons to onCheckedChanged, adds the tabs and opens tab A. Each
 * onResume reloads the stored member profile from the member/info endpoint. A Timer ticks every
 * ten seconds and passes each tick to a main-thread Handler, which runs the two YunBangOrderUtil
 * lookups; onDestroy cancels that timer.
 */
package com.belriria.yunbang.djy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseTabActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.config.YunBangOrderUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.main_layout)
public class MainActivity extends BaseTabActivity implements CompoundButton.OnCheckedChangeListener{

	@ViewInject(R.id.main_radio)
	public RadioGroup main_radio;
	@ViewInject(R.id.radio_button0)
	public RadioButton radioBtnHome;
	@ViewInject(R.id.radio_button1)
	public RadioButton radioBtnYunBang;
	@ViewInject(R.id.radio_button2)
	public RadioButton radioBtnMessage;
	@ViewInject(R.id.radio_button3)
	public RadioButton radioBtnMyselft;
	
	@ViewInject(android.R.id.tabhost)
	public AnimationTabHost mTabHost;
	
	@ViewInject(R.id.btn_right)
	public FButton btn_right;
	
	/**
	 * Each intent launches one tab's activity; all four must be built before setupIntent adds the
	 * tabs that carry them.
	 */
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	
	/**
	 * Off and on icon pairs, one pair per tab, set as the top compound drawable of each radio
	 * button.
	 */
	private Drawable shouye , shouye_on , yunbang , yunbang_on , xiaoxi , xiaoxi_on , wode , wode_on;
	
	@Override
	protected void initHead() {
		setRightBtn(R.drawable.xiaoxifabu, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCore.getInstance_2().openActivity(FaBuActivity.class);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, not only on creation, so the stored member is
		// refreshed each time.
		getMemberInfo();
	}
	
	@Override
	protected void initView() {
		
		// setCompoundDrawables draws a drawable at its own bounds, so each icon gets bounds from
		// its minimum size here; without them the icons would have no size.
		shouye = this.getResources().getDrawable(R.drawable.shouye);
		shouye.setBounds(0, 0, shouye.getMinimumWidth(), shouye.getMinimumHeight());
		shouye_on = this.getResources().getDrawable(R.drawable.shouye_on);
		shouye_on.setBounds(0, 0, shouye_on.getMinimumWidth(), shouye_on.getMinimumHeight());
		
		yunbang = this.getResources().getDrawable(R.drawable.yunban);
		yunbang.setBounds(0, 0, yunbang.getMinimumWidth(), yunbang.getMinimumHeight());
		yunbang_on = this.getResources().getDrawable(R.drawable.yunban_on);
		yunbang_on.setBounds(0, 0, yunbang_on.getMinimumWidth(), yunbang_on.getMinimumHeight());
		
		xiaoxi = this.getResources().getDrawable(R.drawable.xiaoxi);
		xiaoxi.setBounds(0, 0, xiaoxi.getMinimumWidth(), xiaoxi.getMinimumHeight());
		xiaoxi_on = this.getResources().getDrawable(R.drawable.xiaoxi_on);
		xiaoxi_on.setBounds(0, 0, xiaoxi_on.getMinimumWidth(), xiaoxi_on.getMinimumHeight());
		
		wode = this.getResources().getDrawable(R.drawable.wode);
		wode.setBounds(0, 0, wode.getMinimumWidth(), wode.getMinimumHeight());
		wode_on = this.getResources().getDrawable(R.drawable.wode_on);
		wode_on.setBounds(0, 0, wode_on.getMinimumWidth(), wode_on.getMinimumHeight());
		
		// All four buttons share this activity as their listener, so one switch in
		// onCheckedChanged handles every tab change.
		radioBtnHome.setOnCheckedChangeListener(this);
		radioBtnYunBang.setOnCheckedChangeListener(this);
		radioBtnMessage.setOnCheckedChangeListener(this);     
		radioBtnMyselft.setOnCheckedChangeListener(this); 
		
		mAIntent = new Intent(this, HomeActivity.class);
		mBIntent = new Intent(this, YunBangActivity.class);
		mCIntent = new Intent(this, MessageActivity.class);
		mDIntent = new Intent(this, MyselfActivity.class);
		
		setupIntent();
		
		// This starting state matches the radio_button0 branch of onCheckedChanged: tab A, home
		// title, home icon on, right button hidden.
		mTabHost.setCurrentTabByTag("A_TAB");
		setTitle(R.string.main_home);
		
		radioBtnHome.setCompoundDrawables(null, shouye_on, null, null);
		btn_right.setVisibility(View.INVISIBLE);
		
		// First tick after 10 s, then one every 10 s until onDestroy cancels the timer.
		timer.schedule(task, 10000, 10000);
	}
	
	private void setupIntent() {
		// The tags A_TAB to D_TAB are the keys that initView and onCheckedChanged switch tabs by.
		mTabHost.addTab(buildTabSpec(mTabHost, "A_TAB", R.string.main_home, R.drawable.shouye, mAIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "B_TAB", R.string.main_friends, R.drawable.yunban, mBIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "C_TAB", R.string.main_news, R.drawable.xiaoxi, mCIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "D_TAB", R.string.main_more, R.drawable.wode, mDIntent));
		
		mTabHost.setOpenAnimation(true);
	}

	@Override
	protected void apiMessage(int what) {
	}
	
	@Override
	protected void onDestroy() {
		// Cancelled before teardown so the timer thread stops posting ticks for an activity that
		// is gone.
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The callback also fires for the button being unchecked; only the newly checked button
		// drives the tab change.
		if(isChecked){
			// Every icon is reset to off and the right button hidden, then the matching case turns
			// one back on; checking radio_button1, for example, lights only yunbang_on and shows
			// btn_right, which only tab B does.
			radioBtnHome.setCompoundDrawables(null, shouye, null, null);
			radioBtnYunBang.setCompoundDrawables(null, yunbang, null, null);
			radioBtnMessage.setCompoundDrawables(null, xiaoxi, null, null);
			radioBtnMyselft.setCompoundDrawables(null, wode, null, null);
			
			btn_right.setVisibility(View.INVISIBLE);
			
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				mTabHost.setCurrentTabByTag("A_TAB");
				setTitle(R.string.main_home);
				radioBtnHome.setCompoundDrawables(null, shouye_on, null, null);
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("B_TAB");
				setTitle(R.string.main_friends);
				btn_right.setVisibility(View.VISIBLE);
				radioBtnYunBang.setCompoundDrawables(null, yunbang_on, null, null);
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("C_TAB");
				setTitle(R.string.main_news);
				radioBtnMessage.setCompoundDrawables(null, xiaoxi_on, null, null);
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("D_TAB");
				setTitle(R.string.main_more);
				radioBtnMyselft.setCompoundDrawables(null, wode_on, null, null);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取会员资料
	 */
	private void getMemberInfo(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/info", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// Only status 1 stores a member; any other status leaves the stored member as it
				// was. If parsing throws, an empty Member is stored instead.
				if(appResponse.getStatus() == 1){
					try {
						Application.getInstance().setMember(GsonUtils.getInstance().fromJson(appResponse.getData(), Member.class));
					} catch (Exception e) {
						Application.getInstance().setMember(new Member());
					}
				}
			}
		});
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main thread; what 1 is the only message acted on.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				YunBangOrderUtil.getListLastTime(MainActivity.this);
				YunBangOrderUtil.getMessageLastTime(MainActivity.this);
			}
			
			super.handleMessage(msg);
		}
	};
	
	Timer timer = new Timer();
	/**
	 * Runs on the Timer's own thread, so it does no work itself and only forwards a what=1 message
	 * to the handler.
	 */
	TimerTask task = new TimerTask(){
		public void run() {
			Message message = new Message();
		    message.what = 1;
			handler.sendMessage(message);
		}
	};
	
}
