/*
 * Shows the signed-in user's own posts in a list and lets the user page through more of them.
 * onCreate reads the saved token, sets up the title bar and list, then starts LoadingMyHelpAsync,
 * which fetches page 1 in the background and, back on the UI thread, builds a new adapter over
 * listYB and picks between the list and an empty-state text. Clicking the loading view bumps
 * PAGENUM and runs LoadingMyHelpUpdateAsync, which keeps a page only if its reported page number
 * matches and then appends it to listYB. Both tasks share listYB, promulgateAdapter and PAGENUM
 * with the activity. onRestart repeats the first load.
 */
package com.belriria.yunbang.djy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.utils.DialogUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/** 
 * @Description: 我的发布
 */
public class MoreMyselfFabuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set by LoadingMyHelpAsync, already inside doInBackground, and then appended to by
	 * LoadingMyHelpUpdateAsync.
	 */
	List<YunBangInfoBean> listYB = null;
	private PullToRefreshListView lvMyPromulgate;
	YunBangOffOrOnLineHelpAdapter promulgateAdapter = null;
	View view = null;
	SharedPreferences preference;
	SharedPreferences.Editor mEditor;
	String mToken;
	private TextView _no_date;
	/**
	 * The page the next load-more asks for. It starts at 1 because the first load always requests
	 * page 1 and never reads this field.
	 */
	int PAGENUM = 1 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_promulgate);
		//获取共享数据
		getSharedPreferenceData();
		//初始化界面
		initTitleBar();
		initView();
		//加载数据
		LoadingMyHelpAsync loadMyHelp = new LoadingMyHelpAsync(1,mToken,MyLocationListener.longtitude,MyLocationListener.latitude);
		loadMyHelp.execute("");
	}
	/**
	 * Must run before the first load, because mToken is passed into it. The editor is kept for the
	 * logout branch in LoadingMyHelpUpdateAsync.
	 */
	private void getSharedPreferenceData() {
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mToken=preference.getString("token", "DEFAULT_TOKEN_PLACEHOLDER");
		mEditor = preference.edit();
	}
	/**
	 * 初始化组件
	 */
	private void initView() {
		lvMyPromulgate=(PullToRefreshListView)findViewById(R.id.listview);
		_no_date=(TextView)findViewById(R.id.no_date);
		// With pulling disabled, more pages arrive only by clicking the loading view.
		lvMyPromulgate.setMode(PullToRefreshBase.Mode.DISABLED);

	}
	/** 初始化按钮条**/
	private void initTitleBar()
	{
		// 标题栏右边图标
		TitleBarListener.setRightImg(this,R.id.img_back,this);
		// Both the back image and the right-hand text send their clicks to this activity's
		// onClick.
		TitleBarListener.setRightText(this, R.id.tv_titleMore, getResources().getString(R.string.fabu_promulgate), this);
		
		((TextView) findViewById(R.id.tvtitle_context)).setText("我的发布");
	}
	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		hideKeyboard();
		switch (v.getId()) {
		case R.id.btn_withdraw_submit:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.img_back://返回
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.tv_titleMore:
			Intent  intent=new Intent(this,FabuOffLineActivity.class);
			startActivity(intent);
			break;
		case R.id.loading:
			// 设置提示信息
			DialogUtils dialog = new DialogUtils(0);
			dialog.progressDialogHORIZONTAL(this, "", "", 15L);
			// Incremented before the task is built because the constructor copies PAGENUM into the
			// request. After the first load, the first click asks for page 2.
			PAGENUM++;
			// The token is read from the preferences again here rather than taken from mToken.
			LoadingMyHelpUpdateAsync loadUpdate = new LoadingMyHelpUpdateAsync(0,preference.getString("token", "DEFAULT_TOKEN_PLACEHOLDER"),MyLocationListener.longtitude,MyLocationListener.latitude);
			loadUpdate.execute("");
			break;
		default:
			break;
		}
	}
	/**
	 * Fetches page 1 of the user's posts and replaces whatever the list showed before.
	 */
	class LoadingMyHelpAsync extends AsyncTask<String, Integer, List<YunBangInfoBean>> {
		String token;
		ListBean mListB = new ListBean();
		/**
		 * Page 1 with page size 100. Type comes from the caller, which passes 1 in both onCreate
		 * and onRestart.
		 */
		public LoadingMyHelpAsync(int type,String token,double longitude,double latitude){       	
			mListB.setPageNum(1);
			mListB.setPageSize(100);
			mListB.setLongitude(longitude);
			mListB.setLatitude(latitude);
			mListB.setType((type));
			this.token=token;
		} 
		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			String listJson = YunBangHttpInstance.getMyHelpList(mListB,token);
			try {
				// A null parse result falls through to return null, the same as a JSONException.
				listYB = YunBangParseJsonOrString.getMyHelplist(listJson);
				if(listYB!=null){
					return listYB;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			try{
			super.onPostExecute(result);
			// An empty or null result leaves the adapter unchanged, and the check below shows the
			// "no posts yet" text.
			if(result!=null && result.size()>0){	
				listYB=result;
				// A new adapter is built on every successful load, so a reload from onRestart
				// replaces the old one.
				promulgateAdapter = new YunBangOffOrOnLineHelpAdapter(MoreMyselfFabuActivity.this, listYB, lvMyPromulgate,2,true);
				if (result.size() > 10 && view == null) {
					promulgateAdapter.notifyDataSetChanged();
				}
				lvMyPromulgate.setAdapter(promulgateAdapter);
				promulgateAdapter.notifyDataSetChanged();
				lvMyPromulgate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(MoreMyselfFabuActivity.this,MoreMyselfFabuDetailActivity.class);
						Bundle bundle=new Bundle();
						// The click position is reduced by one before it indexes result, so
						// position 1 opens result.get(0).
						bundle.putSerializable("YunBangInfoBean", result.get(position-1));
						intent.putExtras(bundle);
						intent.putExtra("TYPE", "GONE");
						intent.putExtra("fabuFlag", true);
						startActivity(intent);
					}
				});
			 }
			// This decides between the list and the "no posts yet" text.
			if(listYB!=null && listYB.size()>0){
					lvMyPromulgate.setVisibility(View.VISIBLE);
					lvMyPromulgate.getRefreshableView().setVisibility(View.VISIBLE);
					_no_date.setVisibility(View.GONE);
			}else{
				lvMyPromulgate.setVisibility(View.GONE);
				lvMyPromulgate.getRefreshableView().setVisibility(View.GONE);
				_no_date.setText("您还没有发布过信息");
		   		_no_date.setVisibility(View.VISIBLE);		
			}
		  }catch(Exception ee){}
		}
	}	
	/**
	 * Fetches the page named by PAGENUM and appends it to the current list.
	 */
	class LoadingMyHelpUpdateAsync extends AsyncTask<String, Integer, List<YunBangInfoBean>> {
		String token;
		ListBean mListB = new ListBean();
		public LoadingMyHelpUpdateAsync(int type,String token,double longitude,double latitude){
			mListB.setPageSize(100);
			mListB.setLongitude(longitude);
			mListB.setLatitude(latitude);
			// PAGENUM is read at construction, after onClick has already incremented it.
			mListB.setPageNum(PAGENUM);
			mListB.setType((type));
			this.token=token;
		 } 
		@Override
		protected List<YunBangInfoBean> doInBackground(String... params) {
			String listJson = YunBangHttpInstance.getMyHelpList(mListB,token);
			try {
				List<YunBangInfoBean> myHelplist = YunBangParseJsonOrString.getMyHelplist(listJson);
				if (myHelplist != null && myHelplist.size() > 0) {
					// Only the first parsed item's page number is read.
					int pageNo = myHelplist.get(0).getCurrentPage();
					Log.i("devlog", "pageNo：" + pageNo);
					if (pageNo == PAGENUM) {// 判断当前页码是否和请求参数中的页码一致
						return myHelplist;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty page, a page mismatch or a failed request undoes the increment made in
			// onClick, so the next "load more" asks for the same page again.
			PAGENUM--;
			return null;
		}

		@Override
		protected void onPostExecute(final List<YunBangInfoBean> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				// Only the first item's state is checked. 1 appends the page, 0 shows a retry
				// toast, and 2 offers a logout dialog. Any other value changes nothing but the
				// visibility below.
				int status = result.get(0).getState(); 
				if(status==1){
			    // The new items go into listYB, and the adapter is then told to redraw.
			    for (int k = 0; k < result.size(); k++) {
					listYB.add(result.get(k));
			    }
				promulgateAdapter.notifyDataSetChanged();
			   }else if(status==0){
					CommonUtils.toast(getApplicationContext(), "查询失败,请稍后重试");
			   }else if(status == 2) {
				   new AlertDialog.Builder(MoreMyselfFabuActivity.this)
				   .setMessage("登录超时,请点击注销重新登录")
				   .setPositiveButton("注销", new DialogInterface.OnClickListener(){
					    @Override
						public void onClick(DialogInterface dialog, int which) {
					    	// Resets the token to its default and zeroes role and
					    	// certificateStatus. commit writes these synchronously, before every
					    	// activity is killed and the login screen starts.
					    	mEditor.putString("token", "DEFAULT_TOKEN_PLACEHOLDER");
					    	mEditor.putInt("role", 0);
							mEditor.putInt("certificateStatus", 0);
							mEditor.commit();
							AppManager.getInstance().killAllActivity();
							Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						  }
					   }).create().show();	 
				   }
				// The same list-or-empty-text choice as in the first load, but here the empty text
				// keeps whatever text it already had.
				if(listYB.size()>0){
						lvMyPromulgate.setVisibility(View.VISIBLE);
						lvMyPromulgate.getRefreshableView().setVisibility(View.VISIBLE);
						_no_date.setVisibility(View.GONE);
				}else{
					lvMyPromulgate.setVisibility(View.GONE);
					lvMyPromulgate.getRefreshableView().setVisibility(View.GONE);
			   		_no_date.setVisibility(View.VISIBLE);		
				}
			// Reached only when a non-empty page arrived.
			lvMyPromulgate.onRefreshComplete();
			} else {
				// Also reached when the request failed or the page number did not match, because
				// doInBackground returns null in those cases.
				CommonUtils.toast(getApplicationContext(), "数据已全部加载完成");
			}
			
		 }

	    }
	  @Override
		protected void onRestart() {
			super.onRestart();
			// Reloads only when an earlier parse produced a list. The reload reuses the mToken
			// read in onCreate.
			if(listYB!=null){
				LoadingMyHelpAsync loadMyHelp = new LoadingMyHelpAsync(1,mToken,MyLocationListener.longtitude,MyLocationListener.latitude);
				loadMyHelp.execute("");
			}
		}		 
	}
