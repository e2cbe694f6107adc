/*
 * Shows the online help list (type 1) as a single page of up to 10 entries, sent without
 * coordinates, and opens a detail screen when an entry is tapped. The token is read once in
 * onCreate and reused by the reload in onRestart. Each successful load builds a new adapter over
 * its own result, and a failed load leaves whatever was shown.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.adapter.YunBangOffOrOnLineHelpAdapter;
import com.belriria.yunbang.djy.bean.ListBean;
import com.belriria.yunbang.djy.bean.YunBangInfoBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/**
 * 线上发布
 * 
 */
public class YunBangOnLineHelpActivity extends BaseActivity implements View.OnClickListener {

	PullToRefreshListView _lvOnline;
	YunBangOffOrOnLineHelpAdapter promulgateAdapter;
	/**
	 * Read once in onCreate, so onRestart reloads reuse the token from when the screen was
	 * created.
	 */
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_offline_list_all);
		// 初始化SharedPreferences
		SharedPreferences preferences = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		token = preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER");
		initTitleBar();
		initView();
		// Initial load with type 1, which selects the online list rather than the offline list's
		// type 0.
		LoadingONLineHelpAsync loadOffLine = new LoadingONLineHelpAsync(1, token);
		loadOffLine.execute(new String[] { "" });
	}

	private void initView() {
		_lvOnline = (PullToRefreshListView) findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:// 返回
			AppManager.getInstance().killActivity(YunBangOnLineHelpActivity.this);
			break;
		case R.id.tv_titleMore:
			Intent intent = new Intent(getApplicationContext(), FabuOnLineActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 初始化titybar
	 * 
	 * @return void
	 */
	private void initTitleBar() {
		// 设置左侧的按钮
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		// Both title controls route to onClick: img_back closes this screen and tv_titleMore opens
		// the online publishing screen.
		TitleBarListener.setRightText(this, R.id.tv_titleMore, getResources().getString(R.string.fabu_promulgate), this);
		TextView tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText("网络云帮");
	}

	class LoadingONLineHelpAsync extends AsyncTask<String, Integer, List<YunBangInfoBean>> {
		ListBean mListB = new ListBean();
		String token;

		public LoadingONLineHelpAsync(int type, String token) {
			// Always page 1 with 10 entries. No longitude or latitude is set on the request.
			mListB.setPageNum(1);
			mListB.setPageSize(10);
			mListB.setType(type);
			this.token = token;
		}

		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			String listJson = YunBangHttpInstance.getList(mListB, token);
			try {
				List<YunBangInfoBean> helpList = YunBangParseJsonOrString.getHelpList(listJson);
				if (helpList != null) {
					return helpList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSON failure or a null parse yields null, and onPostExecute then changes nothing.
			return null;
		}

		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Replaces any previous adapter. The click listener below reads from this same
				// result list.
				promulgateAdapter = new YunBangOffOrOnLineHelpAdapter(YunBangOnLineHelpActivity.this, result, _lvOnline, 1);
				_lvOnline.setAdapter(promulgateAdapter);

				_lvOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(YunBangOnLineHelpActivity.this, YunBangJieDanActivity.class);
						Bundle bundle = new Bundle();
						// the pull-to-refresh header occupies position 0
						bundle.putSerializable("YunBangInfoBean", result.get(position - 1));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only once a first load has succeeded and created an adapter.
		if (promulgateAdapter != null) {
			LoadingONLineHelpAsync loadOnLine = new LoadingONLineHelpAsync(1, token);
			loadOnLine.execute(new String[] { "" });
			// Runs right away on the existing adapter, before the new task finishes. The task's
			// result later installs a fresh adapter.
			promulgateAdapter.notifyDataSetChanged();
		}
	}
}
