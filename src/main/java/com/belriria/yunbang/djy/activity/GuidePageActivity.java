/*
 * Shows one guide image chosen by the "Img_id" intent extra. When "btn_is_show" is true it reveals
 * a button that records the first start as done and moves to LoginActivity.
 */
package com.belriria.yunbang.djy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.guide_page_layout)
public class GuidePageActivity extends BaseActivity {

	@ViewInject(R.id.fs_bg)
	private FrameLayout fs_bg;
	@ViewInject(R.id.btn_first_next)
	private FButton btn_first_next;
	@ViewInject(R.id.guide_img)
	private ImageView guide_img;

	private int Img_id;
	private boolean btn_is_show = false;
	private String fs_bg_color = "#efefef";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		// A missing Img_id reads as 0 and is passed on to readBitMap unchanged.
		Img_id = getIntent().getIntExtra("Img_id", 0);
		btn_is_show = getIntent().getBooleanExtra("btn_is_show", false);
		fs_bg_color = getIntent().getStringExtra("fs_bg");
		if (btn_is_show) {
			btn_first_next.setVisibility(View.VISIBLE);
			btn_first_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores false under Constant.ISFIRSTSTART before opening LoginActivity, then
					// calls AppManager.killAllToLoginActivity with LoginActivity.
					AppCore.getInstance_2().getSetting()
							.putBoolean(Constant.ISFIRSTSTART, false);
					AppCore.getInstance_2().openActivity(LoginActivity.class);
					AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
				}
			});
		}

		guide_img.setImageBitmap(readBitMap(this, Img_id));
	}

	@Override
	protected void initHead() {

	}

	@Override
	protected void apiMessage(int what) {
	}
}
