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
import com.belriria.yunbang.djy.adapter.MessageAdapter;
import com.belriria.yunbang.djy.bean.ListBean;
import com.belriria.yunbang.djy.bean.YunBangMess;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/**
 * Shows the paged message list and updates the unread tip on MainTabActivity. PAGENUM is the page
 * the next load asks for, starting at 1.
 */
public class MessageActivity extends BaseActivity{
	int PAGENUM=1;
	List<YunBangMess> listMessageInfo;
	PullToRefreshListView _msOffline;
	MessageAdapter messageAdapter;
	View view=null;
	SharedPreferences preference,preferences;
	SharedPreferences.Editor mEditor;
	private TextView _no_date;//显示无消息数据
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		getSharedPreferenceData();
		initTitleBar();
		initView();
		// Same preference file that getSharedPreferenceData opens. preferences is used to read the
		// token, and mEditor writes through preference.
		preferences =  getSharedPreferences("df5G32pV4",MODE_PRIVATE);
		PAGENUM=1;
		// First load always requests page 1 with a size of 10 and replaces the whole list.
		LoadingMessageAsync loadMessage=new LoadingMessageAsync(0,
				preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),
				MyLocationListener.longtitude,MyLocationListener.latitude);
		loadMessage.execute("");
	}
	private void getSharedPreferenceData(){
		preference = this.getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
	}
	
	private void initTitleBar(){
		((TextView) findViewById(R.id.tvtitle_context)).setText("消息");
	}
	
	private void initView(){
		_msOffline=(PullToRefreshListView) findViewById(R.id.listview);
		_no_date=(TextView) findViewById(R.id.no_date);
		_msOffline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PAGENUM=1;
				// listMessageInfo and its adapter are only made by LoadingMessageAsync, so until
				// a first load has succeeded the pull runs that load again.
				if(listMessageInfo==null){
					new LoadingMessageAsync(0,
							preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),
							MyLocationListener.longtitude,MyLocationListener.latitude).execute("");
					_msOffline.onRefreshComplete();
					return;
				}
				listMessageInfo.clear();
				LoadingMessageUpdateAsync loadUpdate=new LoadingMessageUpdateAsync(0,
						preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),
						MyLocationListener.longtitude,MyLocationListener.latitude);
				loadUpdate.execute("");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Moved forward before the request. LoadingMessageUpdateAsync steps it back when
				// the server answers with a different page.
				PAGENUM++;
				LoadingMessageUpdateAsync loadUpdate=new LoadingMessageUpdateAsync(0,
						preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),
						MyLocationListener.longtitude,MyLocationListener.latitude);
				loadUpdate.execute("");
			
			}
		});
	}

	/**
	 * 服务加载数据类
	 */
	class LoadingMessageAsync extends
			AsyncTask<String, Integer, List<YunBangMess>> {
		ListBean mListB=new ListBean();
		String token;
		public LoadingMessageAsync(int type,String token,double longtitude,double latitude) {
			mListB.setPageNum(1);
			mListB.setPageSize(10);
			mListB.setLongitude(longtitude);
			mListB.setLatitude(latitude);
			mListB.setType(type);
			this.token=token;
		}

		@Override
		protected List<YunBangMess> doInBackground(String... arg0) {
			String listJson;
			listJson = YunBangHttpInstance.getMessList(mListB,token);
			List<YunBangMess> listInfos;
			try {
				listInfos = YunBangParseJsonOrString.getMessList(listJson);
				if(listInfos!=null){
					return listInfos;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(final List<YunBangMess> result) {
			try{
			super.onPostExecute(result);
			if(result!=null&&result.size()>0){
						// The status is read from the first item only and treated as the status of
						// the whole response. 1 means success, 0 means the query failed, 2 means
						// the login expired.
						int status=result.get(0).getState();
						if(status==1){
							boolean flag=false;
							int int_num=0;
							try {
								// Counts unread items (readFlag 0) on this page only. For example,
								// 3 unread out of 10 shows "3".
								for (YunBangMess yunBangMess : result) {
									if (yunBangMess.getReadFlag()==0) {
										flag=true;
										int_num++;
									}
								}
								// Wrapped in its own try, so a missing or failing MainTabActivity
								// does not stop the list from being shown.
								MainTabActivity mainTabActivity = (MainTabActivity) AppManager
										.getInstance().getActivityByClass(MainTabActivity.class);
								if (flag) {
									mainTabActivity.setMessTip(View.VISIBLE, int_num);
								} else {
									mainTabActivity.setMessTip(View.INVISIBLE, int_num);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// This replaces the list instead of appending to it. Later page loads
							// add to this same list object.
							listMessageInfo=result;
							messageAdapter = new MessageAdapter(MessageActivity.this,
									listMessageInfo, _msOffline, 0,token);
							if(view==null){
							view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_listview_bottom,null);
							messageAdapter.notifyDataSetChanged();
							}
							_msOffline.setAdapter(messageAdapter);
							messageAdapter.notifyDataSetChanged();
							_msOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0,
																View arg1, int arg2, long arg3) {
												// The pull-to-refresh list has a header row, so the
												// adapter index is the click position minus 1.
												position = arg2 - 1;
												
												//点击标记为已读消息
												if(result.get(arg2-1).getReadFlag()==0){
													// The request runs off the UI thread. It reads the
													// position field, which a later click may overwrite
													// before the thread runs.
													Thread thr=new Thread(){
														public void run(){
															YunBangHttpInstance.sheYiduMessage(result.get(position).getMessageNo(), token);
														}
													};
													thr.start();
												}
												//点击查看详情
												Intent intent = new Intent(MessageActivity.this,YunBangMessActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("firstSendMess", false);
												bundle.putSerializable("YunBangMess", result.get(arg2-1));
												intent.putExtras(bundle);
												startActivity(intent);
										}
							});
						}else if(status==0){//查询失败,请稍后重试
							CommonUtils.toast(getApplicationContext(), "查询失败,请稍后重试");
						}else if(status==2){//登录过期
							new AlertDialog.Builder(MessageActivity.this)
							.setMessage("登录超时,请点击注销重新登录")
							.setPositiveButton("注销", 
									new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											//清理token,
											mEditor.putString("token", "DEFAULT_TOKEN_PLACEHOLDER");
											mEditor.putInt("role", 0);//身份变为普通用户
											mEditor.putInt("certificateStatus", 0);//身份认证状态
											mEditor.commit();
											AppManager.getInstance().killAllActivity();
											Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
											//清除所有activity页面
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);
										}
									}).create().show();
						}
			}
				System.out.println(listMessageInfo);
				// A null listMessageInfo throws here, and the outer empty catch silently skips the
				// visibility update.
				if(listMessageInfo.size()>0){
					_msOffline.setVisibility(View.VISIBLE);
					_msOffline.getRefreshableView().setVisibility(View.VISIBLE);
					_no_date.setVisibility(View.GONE);
				}else{
					_msOffline.setVisibility(View.GONE);
					_msOffline.getRefreshableView().setVisibility(View.GONE);
					_no_date.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
			}
			}
	}
	private int position;
	class LoadingMessageUpdateAsync extends
			AsyncTask<String, Integer, List<YunBangMess>> {
		ListBean mListB=new ListBean();
		String token;
		public LoadingMessageUpdateAsync(int type,String token,double longtitude,double latitude) {
			mListB.setPageSize(10);
			mListB.setLongitude(longtitude);
			mListB.setLatitude(latitude);
			mListB.setPageNum(PAGENUM);
			mListB.setType(type);
			this.token=token;
		}
		@Override
		protected List<YunBangMess> doInBackground(String... arg0) {
			String listJson;
			listJson = YunBangHttpInstance.getMessList(mListB,token);
			List<YunBangMess> listInfos;
			try {
				listInfos = YunBangParseJsonOrString.getMessList(listJson);
				if(listInfos!=null&&listInfos.size()>0){
					// Only reached when parsing succeeds and the page has rows.
					int pageNo = listInfos.get(0).getCurrentPage();
					Log.i("pagelog", "pageNo："+pageNo);
					if(pageNo==PAGENUM){
						return listInfos;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// No page came back: an empty page past the last one, a page number that does not
			// match, or a failed request. PAGENUM is rolled back, on the background thread, so the
			// next pull asks for the same page again.
			PAGENUM--;
			return null;
		}

		@Override
		protected void onPostExecute(final List<YunBangMess> result) {
			super.onPostExecute(result);
			// A null or empty result is taken as the end of the data, so the "all data loaded"
			// toast also appears after network or parse failures.
			if(result!=null&&result.size()>0){
				int status=result.get(0).getState();
				if(status==1){
					boolean flag=false;
					int int_num=0;
					for (YunBangMess yunBangMess : result) {
						if (yunBangMess.getReadFlag()==0) {
							flag=true;
							int_num++;
						}
					}
					MainTabActivity mainTabActivity = (MainTabActivity) AppManager
							.getInstance().getActivityByClass(MainTabActivity.class);
					if (flag) {
						mainTabActivity.setMessTip(View.VISIBLE, int_num);
					} else {
						mainTabActivity.setMessTip(View.INVISIBLE, int_num);
					}
					for (int k = 0; k < result.size(); k++) {
						// The page is appended to the existing list, which the adapter shares, so
						// notifyDataSetChanged is enough to refresh the view.
						listMessageInfo.add(result.get(k));
					}
					messageAdapter.notifyDataSetChanged();
				}else if(status==0){//查询失败,请稍后重试
					CommonUtils.toast(getApplicationContext(), "查询失败,请稍后重试");
				}else if(status==2){//登录过期
					new AlertDialog.Builder(MessageActivity.this)
					.setMessage("登录超时,请点击注销重新登录")
					.setPositiveButton("注销", 
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									//清理token,
									mEditor.putString("token", "DEFAULT_TOKEN_PLACEHOLDER");
									mEditor.putInt("role", 0);//身份变为普通用户
									mEditor.putInt("certificateStatus", 0);//身份认证状态
									mEditor.commit();
									AppManager.getInstance().killAllActivity();
									Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
									//清除所有activity页面
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}
							}).create().show();
				}
			}else{
				CommonUtils.toast(getApplicationContext(), "数据已全部加载完成");
			}
			System.out.println(listMessageInfo);
			if(listMessageInfo.size()>0){
				_msOffline.setVisibility(View.VISIBLE);
				_msOffline.getRefreshableView().setVisibility(View.VISIBLE);
				_no_date.setVisibility(View.GONE);
			}else{
				_msOffline.setVisibility(View.GONE);
				_msOffline.getRefreshableView().setVisibility(View.GONE);
				_no_date.setVisibility(View.VISIBLE);
			}
			// Must run on every path, or the pull-to-refresh spinner stays visible.
			_msOffline.onRefreshComplete();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("test", "onRestart");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("test", "onResume");
		// Reloading on resume resets paging, so returning from a detail screen shows page 1 with
		// read flags refreshed.
		PAGENUM=1;
		LoadingMessageAsync loadMessage=new LoadingMessageAsync(0,
				preferences.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),
				MyLocationListener.longtitude,MyLocationListener.latitude);
		loadMessage.execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	private long waitTime = 2000;  
	private long touchTime = 0;  
	
	/**
	 * Back must be pressed twice within waitTime (2000 ms) to exit the app. The first press only
	 * shows a toast and stores the time.
	 */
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
	        return true;  
	    } else {  
	        return super.onKeyDown(keyCode, event);  
	    }  
	} 
}
