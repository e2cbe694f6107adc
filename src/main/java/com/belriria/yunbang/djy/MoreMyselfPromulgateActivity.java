/*
 * Shows the user's help history as a list. onCreate reads the token and starts LoadingMyHelpAsync
 * with type 2 and the coordinates held in MyLocationListener. The task fetches and parses the list
 * into the shared listYB field on a worker thread. onPostExecute binds the adapter and row clicks
 * and switches between the list and an empty-state text. onRestart reloads only when an earlier
 * load produced a non-null listYB.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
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
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/***
 * 我的发布
 * 
 * @ClassName: MoreMyselfPromulgateActivity
 * @PackageName com.belriria.yunbang.djy
 */
public class MoreMyselfPromulgateActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lvMyPromulgate;
	private TextView _no_date;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute and onRestart; it
	 * stays null until a parse returns a list.
	 */
	List<YunBangInfoBean> listYB=null;
	String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_promulgate);
		mToken = this.getSharedPreferences("df5G32pV4", MODE_PRIVATE).getString(
				"token", "YOUR_DEFAULT_TOKEN");
		initTitleBar();
		initView();
		// Type 2 requests the user's own help records, and execute's string argument is not used
		// by the task.
		LoadingMyHelpAsync loadMyHelp = new LoadingMyHelpAsync(2, mToken, MyLocationListener.longtitude,MyLocationListener.latitude);
		loadMyHelp.execute("");
	}

	private void initView() {
		lvMyPromulgate = (PullToRefreshListView) findViewById(R.id.listview);
		_no_date=(TextView) findViewById(R.id.no_date);
		// Pull-to-refresh is turned off, so the list only reloads through onCreate and onRestart.
		lvMyPromulgate.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("帮助史");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		// The submit button closes the screen just as back does.
		case R.id.btn_withdraw_submit:
			
			AppManager.getInstance().killActivity(this);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// If the first load left listYB null, coming back to this screen does not retry.
		if(listYB!=null){
			LoadingMyHelpAsync loadMyHelp = new LoadingMyHelpAsync(2, mToken, MyLocationListener.longtitude,MyLocationListener.latitude);
			loadMyHelp.execute("");
		}
		
	}

	/**
	 * 帮助
	 * 
	 * @ClassName: LoadingMyHelpAsync
	 */
	class LoadingMyHelpAsync extends
			AsyncTask<String, Integer, List<YunBangInfoBean>> {
		ListBean mListB = new ListBean();
		String token;

		public LoadingMyHelpAsync(int type, String token,
				double longitude, double latitude) {
			// Only page 1 with up to 100 records is requested, so any records past the first 100
			// are not shown.
			mListB.setPageNum(1);
			mListB.setPageSize(100);
			mListB.setType(type);
			mListB.setLongitude(longitude);
			mListB.setLatitude(latitude);
			this.token = token;
		}

		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			String listJson = YunBangHttpInstance.getMyHelpList(mListB, token);
			try {
				// The shared field is set as well as returned, which onRestart relies on to decide
				// whether to reload.
				listYB = YunBangParseJsonOrString.getHelpList(listJson);
				if (listYB != null)
					return listYB;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returns null when parsing throws or yields null, which leads to the empty-state
			// branch.
			return null;
		}

		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			super.onPostExecute(result);
			// A new adapter is set only for a non-empty result, and an empty result leaves the
			// list unchanged.
			if (result != null && result.size() > 0) {
				YunBangOffOrOnLineHelpAdapter ppAdapter = new YunBangOffOrOnLineHelpAdapter(
						MoreMyselfPromulgateActivity.this,
												result, lvMyPromulgate, 2, true);
				lvMyPromulgate.setAdapter(ppAdapter);
				lvMyPromulgate
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								Intent intent = new Intent(
										MoreMyselfPromulgateActivity.this,
										YunBangJieDanActivity.class);
								Bundle bundle = new Bundle();
								// The click position is reduced by one before indexing, so
								// position 1 opens result.get(0).
								bundle.putSerializable("YunBangInfoBean", result
										.get(position-1));
								intent.putExtras(bundle);
								intent.putExtra("TYPE", "GONE");
								intent.putExtra("fabuFlag", true);
								startActivity(intent);
							}
						});
			}
			// When listYB is null or empty, the list is hidden and "没有帮助记录" is shown instead.
			if ( listYB!=null && listYB.size() > 0) {
				lvMyPromulgate.setVisibility(View.VISIBLE);
				lvMyPromulgate.getRefreshableView().setVisibility(View.VISIBLE);
				_no_date.setVisibility(View.GONE);
			} else {
				lvMyPromulgate.setVisibility(View.GONE);
				lvMyPromulgate.getRefreshableView().setVisibility(View.GONE);
				_no_date.setText("没有帮助记录");
				_no_date.setVisibility(View.VISIBLE);
			}
		}
	}
}
