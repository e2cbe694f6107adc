/*
 * Shows a blank, centered text view and handles only the back key: the first press shows a hint,
 * and a second press within 2000 ms exits the whole app.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.utils.CommonUtils;

 /**暂离页面，不显示。*/
public class LeaveActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("");
		tv.setGravity(Gravity.CENTER);
		setContentView(tv);
		
	}
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - touchTime) > waitTime) {
					CommonUtils.toast(getApplicationContext(), "再点一次退出系统");
					touchTime = currentTime;
				} else {
					AppManager.getInstance().AppExit(getApplicationContext());
				}
			// Consumed in both branches, so back never simply closes this screen.
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}

}
