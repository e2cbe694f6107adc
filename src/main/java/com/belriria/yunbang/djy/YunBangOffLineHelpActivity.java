/*
 * Shows a paged, pull-to-refresh list of offline help entries near the location held in
 * MyLocationListener, and opens a detail screen when an entry is tapped. LoadingOffLineHelpAsync
 * always fetches page 1 and replaces the list and the adapter. LoadingOffLineHelpUpdateAsync
 * fetches page PAGENUM and appends to that list, so it depends on a first load having set the list
 * and the adapter. PAGENUM is shared state: onCreate, onResume and pull-down reset it to 1, while
 * pull-up and the loading button raise it. A failed update steps it back by one. Both tasks read a
 * state code from the first returned item, and on a login timeout they offer to clear the stored
 * session and return to login.
 */
package com.belriria.yunbang.djy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.adapter.YunBangOffOrOnLineHelpAdapter;
import com.belriria.yunbang.djy.bean.ListBean;
import com.belriria.yunbang.djy.bean.NetWorkFiled;
import com.belriria.yunbang.djy.bean.YunBangInfoBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.utils.DialogUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshGridView;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/**
 * 线下交易
 */
public class YunBangOffLineHelpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rows on screen. The first-load task replaces this list and the update task appends to it, so
	 * it stays null until a first load returns a list.
	 */
	private List<YunBangInfoBean> listYunBangInfo;
	private PullToRefreshListView _lvOffline;
	/**
	 * Opens the same preferences file as preferences. Its editor mEditor is what both logout
	 * dialogs write through.
	 */
	SharedPreferences preference;
	private TextView _no_date;
	SharedPreferences.Editor mEditor;
	View view = null;
	public PullToRefreshGridView mPullRefreshGridView;
	YunBangOffOrOnLineHelpAdapter promulgateAdapter;

	SharedPreferences preferences;

	/**
	 * Page that the next update task asks for. The task reads it in its constructor to build the
	 * request, and reads it again in the background to check the reply.
	 */
	int PAGENUM = 1;

	/**
	 * Double back-press window in milliseconds. touchTime holds the time of the last press that
	 * only showed the toast.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_offline_list_all);
		Log.i("==YunBangOffLineHelpActivity==", "123");
		getSharedPreferenceData();
		initTitleBar();
		initView();
		// The refresh listeners read the token through this field, but they only fire after
		// onCreate returns, so assigning it after initView is enough.
		preferences = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		PAGENUM = 1;
		// First load uses type 0 and the coordinates stored in MyLocationListener's static fields
		// at this moment.
		LoadingOffLineHelpAsync loadOffLine = new LoadingOffLineHelpAsync(0, preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"), MyLocationListener.longtitude, MyLocationListener.latitude);
		loadOffLine.execute(new String[] { "" });
	}

	private void getSharedPreferenceData() {
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
	}

	/**
	 * 初始化视图
	 * 
	 * @return void
	 */
	private void initView() {
		_lvOffline = (PullToRefreshListView) findViewById(R.id.listview);
		_no_date = (TextView) findViewById(R.id.no_date);
		_lvOffline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reuses the append path. Once the page is reset to 1 and the list is
				// cleared below, the appended page 1 becomes the whole list.
				PAGENUM = 1;
				// Clearing must happen before the reload so the first page is not appended to
				// stale rows. Before any first load has succeeded the list is null: nothing to clear.
				if (listYunBangInfo != null) {
					listYunBangInfo.clear();
				}
				LoadingOffLineHelpUpdateAsync loadUpdate = new LoadingOffLineHelpUpdateAsync(0, preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"), MyLocationListener.longtitude, MyLocationListener.latitude);
				loadUpdate.execute(new String[] { "" });
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page, for example 2 after the first load. If nothing
				// usable comes back, the update task steps it back to 1.
				PAGENUM = PAGENUM + 1;
				LoadingOffLineHelpUpdateAsync loadUpdate = new LoadingOffLineHelpUpdateAsync(0, preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"), MyLocationListener.longtitude, MyLocationListener.latitude);
				loadUpdate.execute(new String[] { "" });
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("test", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PAGENUM = 1;
		// onResume also runs right after onCreate, so a fresh start issues two page-1 loads, and
		// each one replaces the list with its own result.
		LoadingOffLineHelpAsync loadOffLine = new LoadingOffLineHelpAsync(0, preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"), MyLocationListener.longtitude, MyLocationListener.latitude);
		loadOffLine.execute(new String[] { "" });
	}

	/**
	 * 初始化titybar
	 * 
	 * @return void
	 */
	private void initTitleBar() {
		// The right title text opens the publishing screen through the tv_titleMore case in
		// onClick.
		TitleBarListener.setRightText(this, R.id.tv_titleMore, getResources().getString(R.string.fabu_promulgate), this);
		TextView tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText("云帮");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.loading:
			// The loading button shows a horizontal progress dialog and then fetches the next
			// page, the same way pull-up does.
			DialogUtils dialog = new DialogUtils(0);
			dialog.progressDialogHORIZONTAL(this, "", "", 15L);
			PAGENUM = PAGENUM + 1;
			LoadingOffLineHelpUpdateAsync loadUpdate = new LoadingOffLineHelpUpdateAsync(0, preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"), MyLocationListener.longtitude, MyLocationListener.latitude);
			loadUpdate.execute(new String[] { "" });
			break;
		case R.id.img_back:// 返回
			AppManager.getInstance().killActivity(YunBangOffLineHelpActivity.this);
			break;
		case R.id.tv_titleMore:
			Intent intent = new Intent(YunBangOffLineHelpActivity.this, FabuOffLineActivity.class);
			startActivity(intent);
			break;

		}
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// For example, a first press at 10000 ms is toasted and stored, and a second press at
			// 11500 ms falls within 2000 ms, so the app exits.
			if ((currentTime - touchTime) > waitTime) {
				CommonUtils.toast(getApplicationContext(), "再点一次退出系统");
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}

			// Back is consumed in both branches, so the default back handling never closes this
			// screen.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 线下交易展示类 继承AsyncTask
	 */
	class LoadingOffLineHelpAsync extends AsyncTask<String, Integer, List<YunBangInfoBean>> {
		ListBean mListB = new ListBean();
		String token;

		public LoadingOffLineHelpAsync(int type, String token, double longitude, double latitude) {
			// The first-load task ignores PAGENUM and always requests page 1 with 10 entries per
			// page.
			mListB.setPageNum(1);
			mListB.setPageSize(10);
			mListB.setLongitude(longitude);
			mListB.setLatitude(latitude);
			mListB.setType(type);
			this.token = token;
		}

		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			String listJson = YunBangHttpInstance.getList(mListB, token);
			try {
				List<YunBangInfoBean> helpList = YunBangParseJsonOrString.getHelpList(listJson);
				if (helpList != null) {
					// A page with no order at all comes back as an empty list.
					if (helpList.size() > 0) {
						// Stores the first item's cloudHelpNo in the shared static
						// NetWorkFiled.MAXLINE.
						NetWorkFiled.MAXLINE = helpList.get(0).getCloudHelpNo();
					}
					return helpList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSON failure or a null parse result yields null, and onPostExecute then leaves the
			// current list and adapter as they are.
			return null;
		}

		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			try {
				super.onPostExecute(result);
				if (result != null) {
					// An empty result counts as success (state 1), so it replaces the list and the
					// no-data view appears. Otherwise the first item decides: 1 shows the rows, 0
					// shows a failure toast, 2 shows the login-timeout dialog, and any other value
					// does nothing.
					int status = result.isEmpty() ? 1 : result.get(0).getState();
					if (status == 1) {
						listYunBangInfo = result;
						// A new adapter is built on every successful first load. The update task
						// later calls notifyDataSetChanged on whichever adapter this assigned.
						promulgateAdapter = new YunBangOffOrOnLineHelpAdapter(YunBangOffLineHelpActivity.this, listYunBangInfo, _lvOffline, 0);
						if (view == null) {
							view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_listview_bottom, null);
							promulgateAdapter.notifyDataSetChanged();
						}
						_lvOffline.setAdapter(promulgateAdapter);
						promulgateAdapter.notifyDataSetChanged();
						_lvOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(YunBangOffLineHelpActivity.this, YunBangJieDanActivity.class);
								Bundle bundle = new Bundle();
								// Row positions run one ahead of the result, so tapping position 1
								// opens result.get(0).
								bundle.putSerializable("YunBangInfoBean", result.get(position - 1));
								intent.putExtras(bundle);
								intent.putExtra("JIEDAN", "OFFLINE");
								intent.putExtra("fabuFlag", false);
								startActivity(intent);
							}
						});
					} else if (status == 0) {
						CommonUtils.toast(getApplicationContext(), "查询失败,请稍后重试");
					} else if (status == 2) {
						new AlertDialog.Builder(YunBangOffLineHelpActivity.this).setMessage("登录超时,请点击注销重新登录").setPositiveButton("注销", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Logout resets the token to its default and role and
								// certificateStatus to 0, and commits synchronously before every
								// activity is closed and login is opened.
								mEditor.putString("token", "DEFAULT_TOKEN_PLACEHOLDER");
								mEditor.putInt("role", 0);
								mEditor.putInt("certificateStatus", 0);
								mEditor.commit();
								AppManager.getInstance().killAllActivity();
								Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						}).create().show();
					}
				}
				// Switches between the list and the no-data text by the current list size. This
				// also runs when result is null, in which case it uses the earlier list. Any
				// exception in this method is swallowed.
				if (listYunBangInfo.size() > 0) {
					_lvOffline.setVisibility(View.VISIBLE);
					_lvOffline.getRefreshableView().setVisibility(View.VISIBLE);
					_no_date.setVisibility(View.GONE);
				} else {
					_lvOffline.setVisibility(View.GONE);
					_lvOffline.getRefreshableView().setVisibility(View.GONE);
					_no_date.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {

			}
		}
	}

	class LoadingOffLineHelpUpdateAsync extends AsyncTask<String, Integer, List<YunBangInfoBean>> {
		ListBean mListB = new ListBean();
		String token;

		public LoadingOffLineHelpUpdateAsync(int type, String token, double longitude, double latitude) {
			mListB.setPageSize(10);
			mListB.setLongitude(longitude);
			mListB.setLatitude(latitude);
			// The page number is captured here, when the task is constructed, not when it runs.
			mListB.setPageNum(PAGENUM);
			mListB.setType(type);
			this.token = token;
		}

		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			try {
				String listJson = YunBangHttpInstance.getList(mListB, token);
				List<YunBangInfoBean> helpList = YunBangParseJsonOrString.getHelpList(listJson);
				// An empty page is handled exactly like a failed request.
				if (helpList != null && helpList.size() > 0) {
					// The server echoes the page it served.
					int pageNo = helpList.get(0).getCurrentPage();
					// A reply for any other page is discarded. For example, asking for page 3 and
					// getting page 2 returns nothing.
					if (pageNo == PAGENUM) {
						return helpList;
					}
				}
			} catch (Exception e) {

			}
			// No page came back (an empty page, another page than the one requested, or a failed
			// request), so the page counter is stepped back and the next pull-up asks for the same
			// page again. For example, request 3, get 2, and PAGENUM returns to 2.
			PAGENUM = PAGENUM - 1;
			return null;
		}

		@Override
		protected void onPostExecute(List<YunBangInfoBean> result) {
			try {
				super.onPostExecute(result);
				// Rows are appended only when the first returned item carries state 1. The 0 and 2
				// cases mirror the first-load task.
				if (result != null && result.size() > 0) {
					int status = result.get(0).getState();
					if (status == 1) {
						for (int k = 0; k < result.size(); k++) {
							listYunBangInfo.add(result.get(k));
						}
						promulgateAdapter.notifyDataSetChanged();
					} else if (status == 0) {
						CommonUtils.toast(getApplicationContext(), "查询失败,请稍后重试");
					} else if (status == 2) {
						new AlertDialog.Builder(YunBangOffLineHelpActivity.this).setMessage("登录超时,请点击注销重新登录").setPositiveButton("注销", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mEditor.putString("token", "DEFAULT_TOKEN_PLACEHOLDER");
								mEditor.putInt("role", 0);
								mEditor.putInt("certificateStatus", 0);
								mEditor.commit();
								AppManager.getInstance().killAllActivity();
								Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						}).create().show();
					}
				} else {
					// This toast says all data has been loaded, and it appears whenever nothing
					// came back, including after a failed request.
					CommonUtils.toast(getApplicationContext(), "数据已全部加载完成");
				}
				if (listYunBangInfo.size() > 0) {
					_lvOffline.setVisibility(View.VISIBLE);
					_lvOffline.getRefreshableView().setVisibility(View.VISIBLE);
					_no_date.setVisibility(View.GONE);
				} else {
					_lvOffline.setVisibility(View.GONE);
					_lvOffline.getRefreshableView().setVisibility(View.GONE);
					_no_date.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {

			} finally {
				// The refresh indicator is dismissed even when something above throws.
				_lvOffline.onRefreshComplete();
			}
		}
	}
}
