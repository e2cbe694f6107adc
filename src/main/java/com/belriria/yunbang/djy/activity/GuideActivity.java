/*
 * Runs the guide: three GuidePageActivity instances are started inside a LocalActivityManager, and
 * each one's window decor view becomes a page of the ViewPager. The manager is built in onCreate
 * before the base class runs, then initView builds the page list and attaches it through
 * ViewPagerAdapter.
 */
package com.belriria.yunbang.djy.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belriria.utils.chat.ViewPagerAdapter;
import com.belriria.utils.widgets.viewpage.ScrollbleViewPager;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.guide_layout)
public class GuideActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private ScrollbleViewPager viewPager; // 滑动Viewpager

	private List<View> listViews = new ArrayList<View>(); // 图片组
	private LocalActivityManager manager = null; // 管理Activity

	protected void onCreate(Bundle savedInstanceState) {

		// singleMode true keeps only one embedded activity resumed at a time. The manager is
		// created and given the saved state before super.onCreate, so it exists before anything
		// the base onCreate triggers.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initHead() {

	}

	@Override
	protected void initView() {
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
				get_listViews());
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setScrollble(true);
	}

	@Override
	protected void apiMessage(int what) {

	}

	/**
	 * Rebuilds the list on each call. Every page gets its image resource and a background colour
	 * string; only the third also sets btn_is_show, so the finish button appears on the last page
	 * alone.
	 */
	public List<View> get_listViews() {
		listViews = new ArrayList<View>();
		Intent intent0 = new Intent(this, GuidePageActivity.class);
		intent0.putExtra("Img_id", R.drawable.guide1);
		intent0.putExtra("fs_bg", "#efefef");
		listViews.add(getView("app_guide_page1", intent0));

		Intent intent1 = new Intent(this, GuidePageActivity.class);
		intent1.putExtra("Img_id", R.drawable.guide2);
		intent1.putExtra("fs_bg", "#efefef");
		listViews.add(getView("app_guide_page2", intent1));

		Intent intent2 = new Intent(this, GuidePageActivity.class);
		intent2.putExtra("Img_id", R.drawable.guide3);
		intent2.putExtra("fs_bg", "#efefef");
		intent2.putExtra("btn_is_show", true);
		listViews.add(getView("app_guide_page3", intent2));

		return listViews;
	}

	public View getView(String id, Intent intent) {
		// Starts the embedded activity under this id and returns the root view of its window.
		return manager.startActivity(id, intent).getDecorView();
	}
}
