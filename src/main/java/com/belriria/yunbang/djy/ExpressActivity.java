/*
 * Screen that only shows the activity_express layout; everything else comes from BaseActivity.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;

public class ExpressActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express);
	}
}
