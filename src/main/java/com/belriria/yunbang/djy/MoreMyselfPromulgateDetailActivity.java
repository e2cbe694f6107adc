/*
 * Shows the detail layout with the title "详情" and a back image that closes the screen through
 * AppManager. onClick handles only the back image, and the keyboard is hidden before any click is
 * handled.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.imp.TitleBarListener;

/***
 * 我的发布 - 详情
 * 
 * @ClassName: MoreMyselfPromulgateDetailActivity
 * @PackageName com.belriria.yunbang.djy
 */
public class MoreMyselfPromulgateDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_promulgate_item_detail);
		initTitleBar();
		initView();
	}
	
	private void initView(){
	}
	
	private void initTitleBar () {
		// The back image is wired to this activity's onClick, which closes the screen.
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView)findViewById(R.id.tvtitle_context)).setText("详情");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
			
		default:
			break;
		}
	}
}
