/*
 * Shows the order-acceptance details screen: onCreate loads the layout and wires the title bar,
 * whose back image routes clicks to onClick, which closes this activity through AppManager.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.imp.TitleBarListener;

public class YunBangJieDanSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_jiedan);
		initTitleBar();
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("接单详情");
	}

	@Override
	public void onClick(View view) {
		// The keyboard is hidden before any click is handled, the back image included.
		hideKeyboard();
		switch (view.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;

		default:
			break;
		}

	}

}
