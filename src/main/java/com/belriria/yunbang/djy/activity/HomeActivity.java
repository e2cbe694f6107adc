/*
 * Home screen that refreshes its banner and the member's entry label on every resume, and routes
 * taps to three feature screens. getBanner turns the server's comma-separated image paths into
 * full URLs for the BannerView. getMemberInfo stores the member in the Application singleton and
 * then calls setData. The member's role and certificate status decide both the entry label and
 * what a tap on that entry opens. The back key needs two presses within waitTime to exit.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.banner.BannerView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.enums.EntryStatus;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.home_layout)
public class HomeActivity extends BaseActivity{
	@ViewInject(R.id.adgallery)
	private BannerView adgallery;
	@ViewInject(R.id.ovalLayout)
	private LinearLayout ovalLayout;
	
	//俠客入口
	@ViewInject(R.id.img_xiake_entry)
	private ImageView img_xiake_entry;
	@ViewInject(R.id.tv_xiake_entry)
	private TextView tv_xiake_entry;

	/**
	 * 引导图片资源
	 */
	private int[] imageId = { R.drawable.img01,
			R.drawable.img02, R.drawable.img03 };

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getBanner();
		getMemberInfo();
	}

	public void initBanner(String[] mris) {
		adgallery.start(this, mris, imageId, 3000,ovalLayout, R.drawable.point_on,R.drawable.point, null, null,R.drawable.pictures_no);
	}

	@OnClick(
			{R.id.ly_xiake,R.id.ly_jiaojiedan,R.id.ly_kuaidiyuan
			}
			)
	private void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.ly_xiake:
			// A role 0 member opens the entry screen only while the certificate status is not
			// apply; while it is apply the tap does nothing. Any other role opens
			// MyBangZuShiActivity with a title extra, matching the labels that setData shows.
			if(Application.getInstance().getMember().getRole()==0){
				if(!EntryStatus.apply.equals(Application.getInstance().getMember().getCertificateStatus())){
					AppCore.getInstance_2().openActivity(MyXiaKeEntryActivity.class);
				}
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("title", "我的侠客");
				AppCore.getInstance_2().openActivity(MyBangZuShiActivity.class,bundle);
			}
			break;
		case R.id.ly_jiaojiedan:
			AppCore.getInstance_2().openActivity(HomeJiaoJieDanActivity.class);
			break;
		case R.id.ly_kuaidiyuan:
			AppCore.getInstance_2().openActivity(HomeJiKuaiDiActivity.class);
			break;
		}
	}

	@Override
	protected void apiMessage(int what) {
	}

	/**
	 * touchTime starts at 0, so the first back press always exceeds waitTime and only shows the
	 * tip.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: a press at 10000 ms with touchTime 8500 gives 1500, which is not over 2000,
			// so the app exits. With touchTime 7000 it gives 3000, so the tip shows and touchTime
			// resets to 10000.
			if ((currentTime - touchTime) > waitTime) {
				AppCommon.getInstance().toast(R.string.logout_tip);
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			// Returning true consumes the back key, so the default handling never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getBanner() {
		RequestParams params = new RequestParams();
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "banner/list", params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The dialog is dismissed for every status, but only status 1 reaches initBanner.
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					try {
						String str_imgPath = appResponse.getData();
						if(str_imgPath.equals("")||str_imgPath==null||str_imgPath.equals("null")){
							initBanner(null);
						}else{
							if(str_imgPath!=null&&!str_imgPath.equals("")){
								// 逗号分隔的相对路径，逐个加上图片服务器前缀
								String[] imgPaths = (Constant.IMG_PATH+str_imgPath.replaceAll(",", ","+Constant.IMG_PATH)).split(",");
								if(imgPaths!=null&&imgPaths.length>0){
									initBanner(imgPaths);
								}else{
									initBanner(null);
								}
							}else{
								initBanner(null);
							}
							
						}
					} catch (Exception e) {
						initBanner(null);
					}
				}						

			}
		});
		showProgressDialog();
	}
	
	/**
	 * 获取俠客信息
	 */
	private void getMemberInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				Application.getInstance().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/info", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				if (appResponse.getStatus() == 1) {
					try {
						Application.getInstance().setMember(
								GsonUtils.getInstance().fromJson(
										appResponse.getData(), Member.class));
					} catch (Exception e) {
						// A parse failure stores a fresh empty Member in place of the previous
						// one.
						Application.getInstance().setMember(new Member());
					}
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				}
				// Runs for every status, including 2 after goToLoginByInvalid, and reads whatever
				// member the Application holds at that moment.
				setData();
			}
		});
	}
	
	private void setData(){
		Member mem = Application.getInstance().getMember();
		if(mem.getRole()==0){//普通用戶
			if(EntryStatus.apply.equals(mem.getCertificateStatus())){
				tv_xiake_entry.setText("侠客申请中");
				// The icon is hidden only in this branch and nothing here makes it visible again.
				img_xiake_entry.setVisibility(View.INVISIBLE);
			}else{
				tv_xiake_entry.setText(getString(R.string.string_xiake_entry));
			}
		}else{
			tv_xiake_entry.setText("我的侠客");
		}		
	}
}
