/*
 * Lists community help items, type 2, as page 1 of 10 for the stored token, and lets the title's
 * right text open FabuWelfareActivity to post a new one. LoadingWelfareLineHelpAsync fetches and
 * parses the list on a background thread, stores it in listYB and fills the pull-to-refresh list
 * on the main thread. Each row opens YunBangJieDanActivity with its bean. When the activity
 * restarts, for example on returning from the posting screen, the same task runs again if an
 * earlier load left listYB non-null.
 */
package com.belriria.yunbang.djy;

import android.content.Context;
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

public class YunBangWelfareHelpActivity extends BaseActivity implements
		View.OnClickListener {
	String mToken;
	PullToRefreshListView _lvWelfare;
	/**
	 * Written by doInBackground on the worker thread and read by onRestart to decide whether to
	 * reload; a null parse result resets it to null, while a JSON error leaves the previous value.
	 */
	List<YunBangInfoBean> listYB = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_offline_list_all);
		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"df5G32pV4", Context.MODE_PRIVATE);
		// The token is read once and reused for the first load and every reload.
		mToken = mSharedPreferences.getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		initTitleBar();
		initView();
		LoadingWelfareLineHelpAsync loadOffLine = new LoadingWelfareLineHelpAsync(
				2, mToken);
		loadOffLine.execute("");

	}

	private void initView() {
		 _lvWelfare = (PullToRefreshListView) findViewById(R.id.listview);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		// Adds a right-side text button with the fabu_promulgate string, handled by the
		// tv_titleMore case in onClick.
		TitleBarListener.setRightText(this, R.id.tv_titleMore,getResources().getString(R.string.fabu_promulgate),
				this);
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle_context);
		tvtitle.setText("公益互帮");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance()
					.killActivity(YunBangWelfareHelpActivity.this);
			break;
		case R.id.tv_titleMore: {
			Intent intent = new Intent(getApplicationContext(),
					FabuWelfareActivity.class);
			startActivity(intent);

		}
			break;

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// reload only once the list has been loaded before
		if (listYB != null) {
			// Each reload builds a new task, because an AsyncTask instance can be executed only
			// once.
			LoadingWelfareLineHelpAsync loadOffLine = new LoadingWelfareLineHelpAsync(
					2, mToken);
			loadOffLine.execute("");
		}

	}

	class LoadingWelfareLineHelpAsync extends
			AsyncTask<String, Integer, List<YunBangInfoBean>> {

		ListBean mListB = new ListBean();
		String token;

		public LoadingWelfareLineHelpAsync(int type, String token) {
			mListB.setPageNum(1);
			mListB.setPageSize(10);
			mListB.setType(type);

			this.token = token;
		}

		@Override
		protected List<YunBangInfoBean> doInBackground(String... arg0) {
			// Uses getList rather than a per-user call, with the type carried in mListB.
			String listJson = YunBangHttpInstance.getList(mListB, token);
			try {
				listYB = YunBangParseJsonOrString.getHelpList(listJson);
				if (listYB != null) {
					return listYB;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			super.onPostExecute(result);

			if (result != null) {
				YunBangOffOrOnLineHelpAdapter promulgateAdapter = new YunBangOffOrOnLineHelpAdapter(
						YunBangWelfareHelpActivity.this, result, _lvWelfare, 2);
				// Each successful load replaces the adapter with a new one over the fresh list.
				_lvWelfare.setAdapter(promulgateAdapter);
				_lvWelfare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(YunBangWelfareHelpActivity.this,YunBangJieDanActivity.class);
					Bundle bundle = new Bundle();
					// The click position is shifted down by one before indexing, so position 1
					// maps to result.get(0).
					bundle.putSerializable("YunBangInfoBean", result.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
					}
				});
			}

		}

	}

}
