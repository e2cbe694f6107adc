/*
 * Acts as the main menu. It sets the app name as the title and routes five touch targets to their
 * screens. Three help panels and two ranking buttons share a single OnTouchListener. A press swaps
 * in the pressed background, and a release restores the normal background and starts the activity
 * matching the view's id.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YunBangActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	LinearLayout reOfflineHelp;
	LinearLayout reOnLineHelp;
	LinearLayout reWelfareHelp;
	Button btnMyYunBangSort, btnMyHelpExpertSort;

	TextView tvTitle;
	SharedPreferences preference;
	SharedPreferences.Editor mEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_yunbang);
		getSharedPreferenceData();
		this.initTitleBar();
		this.initView();

	}

	/**
	 * Opens the same preferences file the other screens use; this screen only keeps the
	 * preferences and editor references.
	 */
	private void getSharedPreferenceData() {
		preference = this.getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
	}

	private void initView() {
		reOfflineHelp = (LinearLayout) findViewById(R.id.layout_offline_help);
		reOnLineHelp = (LinearLayout) findViewById(R.id.layout_online_help);
		reWelfareHelp = (LinearLayout) findViewById(R.id.layout_welfare_help);
		btnMyYunBangSort = (Button) findViewById(R.id.btn_myyunbang_select);
		btnMyHelpExpertSort = (Button) findViewById(R.id.btn_help_expert_select);

		reOfflineHelp.setOnTouchListener(this);
		reOnLineHelp.setOnTouchListener(this);
		reWelfareHelp.setOnTouchListener(this);
		btnMyYunBangSort.setOnTouchListener(this);
		btnMyHelpExpertSort.setOnTouchListener(this);
	}

	private void initTitleBar() {
		tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.app_name));
	}

	@Override
	public void onClick(View arg0) {
		// skip the keyboard
		this.hideKeyboard();

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The pressed background is applied on ACTION_DOWN, and navigation waits for ACTION_UP so
		// it fires on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.drawable.background_true_with_shadow);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.drawable.background_with_shadow);
			Intent intent;
			// Each registered id opens one activity. A release on any other view only restores its
			// background.
			switch (view.getId()) {
			case R.id.layout_offline_help:
				intent = new Intent(this, YunBangOffLineHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_online_help:
				intent = new Intent(this, YunBangOnLineHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_welfare_help:
				intent = new Intent(this, YunBangWelfareHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_myyunbang_select:
				intent = new Intent(this, YunBangSortMyselfActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_help_expert_select:
				intent = new Intent(this, YunBangSortExpertActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
		// Returning true consumes every touch event, so the views' own click handling never runs
		// and onTouch is their only handler.
		return true;
	}

}
