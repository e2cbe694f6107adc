/*
 * Shows the my_xiake_layout screen with a title and a back button; initView and apiMessage do
 * nothing.
 */
package com.belriria.yunbang.djy.activity;

import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.my_xiake_layout)
public class MyXiaKeActivity extends BaseActivity
{
	@Override
	protected void initHead()
	{
		setTitle(R.string.string_xiake);
		setLeftBack();
	}

	@Override
	protected void initView()
	{

	}

	@Override
	protected void apiMessage(int requestCode)
	{

	}
}
