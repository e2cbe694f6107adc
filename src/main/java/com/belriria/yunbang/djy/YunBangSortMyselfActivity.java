/*
 * Shows the user's own list of items, type 3, fetched as page 1 of 10 for the stored token.
 * LoadingMyselfListAsync fetches and parses the list in doInBackground. In onPostExecute on the
 * main thread, it fills the pull-to-refresh list and makes each row open YunBangJieDanActivity
 * with its bean. A JSON error yields null, and the list is then left without an adapter or click
 * listener.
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

public class YunBangSortMyselfActivity extends BaseActivity implements
		View.OnClickListener {
	PullToRefreshListView _lvMyselfYunbang ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_offline_list_all);
		initTitleBar();
		initView();
		// initView has already set _lvMyselfYunbang, which onPostExecute needs, and the task never
		// reads the string argument.
		LoadingMyselfListAsync loadHelp  = new LoadingMyselfListAsync(3, getToken());
		loadHelp.execute("");
		
	}
	
	private void initView() {
		 _lvMyselfYunbang =(PullToRefreshListView) findViewById(R.id.listview);
		 
	}
	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle_context);
		tvtitle.setText("我的云帮");
		
	}
	private String getToken() {
		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"df5G32pV4", Context.MODE_PRIVATE);
		String token = mSharedPreferences.getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		return token;
	}
	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(YunBangSortMyselfActivity.this);
			break;
		}
	}

	/**
	 * Holds its own ListBean, with the paging and type fixed in the constructor, plus the token
	 * passed in.
	 */
	class LoadingMyselfListAsync extends AsyncTask<String, Integer, List<YunBangInfoBean>>{

		ListBean mListB = new ListBean();
		String token;
		public LoadingMyselfListAsync(int type,String token){
			mListB.setPageNum(1);
			mListB.setPageSize(10);
			mListB.setType(type);
			
			this.token = token;
		}
		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			String listJson = YunBangHttpInstance
					.getMyselfList(mListB,token);
			 try {
				// A null parse result and a JSONException both lead to a null return.
				List<YunBangInfoBean> myselfList =  YunBangParseJsonOrString.getMyselfList(listJson);
				if(myselfList !=null){
					return myselfList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 return null;
		}
		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			super.onPostExecute(result);
			if(result !=null){
				YunBangOffOrOnLineHelpAdapter promulgateAdapter = new YunBangOffOrOnLineHelpAdapter(
						YunBangSortMyselfActivity.this, result, _lvMyselfYunbang, 3);
				_lvMyselfYunbang.setAdapter(promulgateAdapter);
				// The listener is set only after the data arrives and captures result, so each
				// click reads from the same list the adapter shows.
				_lvMyselfYunbang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(YunBangSortMyselfActivity.this,YunBangJieDanActivity.class);
						Bundle bundle = new Bundle();
						// The click position is shifted down by one before indexing, so position 1
						// opens result.get(0).
						bundle.putSerializable("YunBangInfoBean", result.get(position - 1));
						intent.putExtras(bundle);
						startActivity(intent);	
					
					
					}
				});
			}
		}
		
	}

}
