/*
 * Confirms a successful publish by showing the submit code from the "submit_code" intent extra,
 * with a right-hand 完成 button that closes the screen through AppManager.
 */
package com.belriria.yunbang.djy.activity;

import android.view.View;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 发布成功
 * 
 */
@ContentView(R.layout.fabu_success_layout)
public class FabuSuccessActivity extends BaseActivity {

	@ViewInject(R.id.tv_submit_code)
	private TextView tv_submit_code;

	@Override
	protected void initHead() {
		setTitle("发布成功");
		setLeftBack();
		// Closes only this activity; nothing else on the stack is touched.
		setRightBtn(0, "完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().killActivity(FabuSuccessActivity.this);
			}
		});
	}

	@Override
	protected void initView() {
		tv_submit_code.setText(getIntent().getStringExtra("submit_code"));
	}

	@Override
	protected void apiMessage(int what) {

	}
}
