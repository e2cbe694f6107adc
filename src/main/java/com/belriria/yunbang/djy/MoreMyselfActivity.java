/*
 * Shows the signed-in user's profile page and routes taps to other screens. Each onResume starts
 * MyselfInfoAsync, which fetches the profile with the stored token on a worker thread and then
 * fills the name, level, gender, balance and certification views. It also writes certificateStatus
 * and role back to preferences and starts a further thread whose bitmap reaches the head image
 * through mHandlerImgPic. The share entry fetches its text on its own thread and hands it to
 * mHandlershare, which opens the system chooser. onCreate must load preferences before any click
 * or refresh, because onClick, restartToken and the async task all use preference, mEditor and
 * mToken.
 */
package com.belriria.yunbang.djy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类描述：更多信息activity
 */
public class MoreMyselfActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout layoutMoreInfo;//个人信息
	LinearLayout	layoutXiake; // 侠客申请
	LinearLayout layoutBalance;//我的余额
	TextView tvRecharge;//充值
	TextView tvHelpRecord;//我的帮助记录
	TextView tvMyFabuRecord;//我发布的记录
	TextView tvAlbum;//相册
	TextView tvName;//名称
	ImageView imgSex; //性别
	TextView tvLevel;//等级
	TextView tvXiakeRequest;
	TextView tvXiakeRequestStatus;
	TextView tvBalance;//余额
	ImageView imgUserHeadPic;//用户头像
	TextView tvShare;
	TextView tvRestart;
	/**
	 * Read once in onCreate; restartToken writes the preference but not this field, so a changed
	 * token is only seen after the activity is created again.
	 */
	String mToken;
	SharedPreferences preference;	
	SharedPreferences.Editor mEditor;
	
	AlertDialog alertDialog;
	String share_content;
	/**
	 * Runs on the main thread. A null bitmap, as BitmapFactory returns for undecodable data,
	 * leaves the current image unchanged. If setting the image throws, for example when obj is not
	 * a Bitmap, the catch shows the pre_logo drawable instead.
	 */
	Handler mHandlerImgPic = new Handler(){
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage( Message msg) {
			super.handleMessage(msg);
			try {
				Bitmap bitmap = (Bitmap) msg.obj;
				if(bitmap!=null){
					imgUserHeadPic.setImageBitmap(bitmap);			
				}				
			} catch (Exception e) {
				e.printStackTrace();
				imgUserHeadPic.setImageResource(R.drawable.pre_logo);
			}
		}
	};
	
	/**
	 * Message 200 means share_content holds the text to share, and 500 means the request failed or
	 * the reply could not be parsed.
	 */
	Handler mHandlershare = new Handler(){
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage( Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				share(share_content,null);
				break;
			case 500:
				CommonUtils.toast(getApplicationContext(), "分享失败，请稍后重试");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shared by the click branches, each of which assigns a new Intent before starting a screen;
	 * the sign-out dialog passes whatever it last held to restartToken.
	 */
	Intent intent = null;

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		getSharedPreferenceData();
		initTitleBar();
		initView();
		Log.i("test", "myself oncreate");
		
	}

	private void initTitleBar() {
		((TextView)findViewById(R.id.tvtitle_context)).setText("我的");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("test", "myself onResume");
		// An AsyncTask instance can run only once, so a new one is built on every resume. This
		// refreshes the profile each time the activity returns to the foreground, including on
		// return from the screens onClick opens.
		MyselfInfoAsync myself = new MyselfInfoAsync();
		myself.execute(1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("test", "myself onDestroy");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("test", "myself onPause");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("test", "myself onRestart");
	}
	
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("test", "myself onRestoreInstanceState");
	}
	
	@Override
	protected void onSaveInstanceState( Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("test", "myself onSaveInstanceState");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("test", "myself onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("test", "myself onStop");
	}

	/**
	 * @Title: initView
	* @Description: 初始化控件
	* @return void
	 */
	private void initView() {
		layoutMoreInfo = (LinearLayout) findViewById(R.id.layout_userinfo_headimg);
		layoutXiake = (LinearLayout) findViewById(R.id.layout_xiake_entry);
		layoutBalance = (LinearLayout) findViewById(R.id.layout_balance);
		tvRecharge = (TextView) findViewById(R.id.tv_recharge);
		tvHelpRecord = (TextView) findViewById(R.id.more_myhelp_record);
		tvMyFabuRecord = (TextView) findViewById(R.id.more_myhelp_fabu);
		tvAlbum = (TextView) findViewById(R.id.tv_xiake_album);
		tvBalance = (TextView) findViewById(R.id.tv_mybalance);
		
		tvName = (TextView) findViewById(R.id.tv_myself_name);
		tvLevel = (TextView) findViewById(R.id.tv_myself_level);
		tvXiakeRequest = (TextView) findViewById(R.id.tv_myself_xiake_requisition);
		tvXiakeRequestStatus = (TextView) findViewById(R.id.tv_myself_xiake_requisition_status);
		imgSex = (ImageView) findViewById(R.id.tv_myself_sex);
		tvShare=(TextView) findViewById(R.id.tv_share);
		
		imgUserHeadPic = (ImageView) findViewById(R.id.img_setting_userheadimg);
		tvRestart=(TextView) findViewById(R.id.tvRestart);
		
		tvAlbum.setOnClickListener(this);
		tvMyFabuRecord.setOnClickListener(this);
		layoutXiake.setOnClickListener(this);
		layoutMoreInfo.setOnClickListener(this);
		layoutBalance.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
		tvRecharge.setVisibility(View.GONE);
		tvHelpRecord.setOnClickListener(this);
		tvRestart.setOnClickListener(this);
		tvShare.setOnClickListener(this);
	}
	
	/**
	 * @Title: getSharedPreferenceData
	* @Description: 获取SharedPreference 的数据
	* @return void
	 */
	private void getSharedPreferenceData() {
		// Opens the same preference file that restartToken and the profile refresh write.
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		// With no stored token, the fixed default is used; it is the same value restartToken
		// writes on sign-out.
		mToken = preference.getString("token",
				"YOUR_DEFAULT_TOKEN");
	}

	@Override
	public void onClick( View view) {
		hideKeyboard();
		switch (view.getId()) {
		case R.id.tv_xiake_album://我的相册
			intent = new Intent(this,MoreAlbumShowActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_xiake_entry://侠客入口
			// The value comes from the last profile refresh, or is 0 after sign-out or before any
			// refresh. 0 and 3 open the application screen, 2 opens the certified screen, and 1 or
			// any other value does nothing.
			int certificate = preference.getInt("certificateStatus", 0);
			if(certificate==0){
				//未认证侠客
				intent = new Intent(this, XiaKeEntryActivity.class);
				startActivity(intent);
			}else if(certificate==1){
				//侠客认证中
			}else if(certificate==2){
				//认证过了
				intent = new Intent(this, XiaKeMyEntryActivity.class);
				startActivity(intent);
			}else if(certificate==3){
				//侠客申请失败
				intent = new Intent(this, XiaKeEntryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.more_myhelp_fabu://我发布过的帮助
			intent = new Intent(this,MoreMyselfFabuActivity.class);
			startActivity(intent);
			break;
		case R.id.more_myhelp_record://我领取的帮助
			intent = new Intent(this,MoreMyselfPromulgateActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_balance://余额
			intent = new Intent(this,MoneyBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_recharge://去充值
			intent = new Intent(this,MoneyRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_share://分享
			/*
			 * 1、先发送分享请求，返回分享内容
			 * 2、弹出分享框
			 */
			//获取分享内容，
			new Thread(new Runnable() {				
				@Override
				public void run() {					
					// Runs off the main thread. A reply with status 1 stores data.appShare and
					// sends 200, any other status sends 500, and a JSONException from bad syntax
					// or a missing key also sends 500.
					String json=YunBangHttpInstance.getShare();
					try {
						JSONTokener token=new JSONTokener(json);
						JSONObject object=(JSONObject) token.nextValue();
						if (object.getInt("status")==1) {
							JSONObject jsOb=object.getJSONObject("data");
							share_content=jsOb.getString("appShare");
							// share_content is written on this worker thread and read on the main
							// thread when message 200 arrives; the value must be set before the
							// message is sent.
							mHandlershare.sendEmptyMessage(200);
						} else {
							mHandlershare.sendEmptyMessage(500);
						}						
					} catch (JSONException e) {
						mHandlershare.sendEmptyMessage(500);
						e.printStackTrace();
					}					
				}
			}).start();
			break;
		case R.id.tvRestart:
			alertDialog = new AlertDialog.Builder(this)
			.setMessage("确定要切换用户?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick( DialogInterface dialog, int which) {
					restartToken(intent);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick( DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			}).create();
			// Back presses and outside taps cannot close the dialog, so the user must pick one of
			// the two buttons.
			alertDialog.setCancelable(false);
			alertDialog.show();
			break;
		case R.id.layout_userinfo_headimg:
			intent = new Intent(this, MoreMyselfInfoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @Title: share
	* @Description: 分享
	* @param txt
	* @param img
	* @return void
	 */
	private void share(String txt, Uri img){
		Intent intent = new Intent(Intent.ACTION_SEND);
        if (img != null) {
        	intent.putExtra(Intent.EXTRA_STREAM, img);
        	intent.setType("image/*");
        	intent.putExtra("sms_body", txt); 
        } else {
        	intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, txt);
        startActivity(Intent.createChooser(intent, "云帮分享"));
	}
	
	/**
	 * 
	  * @Title: restartToken
	  * @Description: 注销
	* @param intent
	 */
	public void restartToken( Intent intent) {
		// Resets the token to the default and sets role and certificateStatus to 0, so the xiake
		// branch of onClick starts from the unapplied state. commit writes synchronously, so the
		// values are stored before activities are closed and the login screen starts.
		mEditor.putString("token", "YOUR_DEFAULT_TOKEN");
		mEditor.putInt("role", 0);
		mEditor.putInt("certificateStatus", 0);
		mEditor.commit();
		// Closes the activities tracked by AppManager before the login screen is started.
		AppManager.getInstance().killAllActivity();
		Intent intent1 = new Intent(getApplicationContext(),LoginActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent1);							
	} 
	

	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown( int keyCode,KeyEvent event){
		if(KeyEvent.KEYCODE_BACK == keyCode){
			// Example: with touchTime 0, a back press at 10000 gives 10000 > 2000, so the toast
			// shows and touchTime becomes 10000. A press at 11500 gives 1500 ≤ 2000, so the app
			// exits. Returning true consumes the key in both cases, so the activity is never
			// finished by the default back handling.
			long currentTime = System.currentTimeMillis();
			if((currentTime-touchTime)>waitTime){	
				CommonUtils.toast(getApplicationContext(), "再点一次退出系统");
				touchTime = currentTime;
			}else{
				//退出系统
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
//	---------------------------------------- 更多  上面都是点击事件  下面都是查询----------------------------------------------------------------	
	
	/**
	 * 类描述：获取个人信息
	 */
	class MyselfInfoAsync extends AsyncTask<Integer, Integer, MoreMyselfInfoBean>{
		@Override
		protected MoreMyselfInfoBean doInBackground( Integer... params) {	
			// params is not read; execute passes 1000. A JSONException while parsing leaves the
			// bean null, and onPostExecute then changes nothing.
			String json = YunBangHttpInstance.getMyselfInfo(mToken);
			MoreMyselfInfoBean myselfBean = null;
			try {
				myselfBean = YunBangParseJsonOrString.getMyselfInfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("json=======", json);
			return myselfBean;
		}
		@Override
		protected void onPostExecute( final MoreMyselfInfoBean result) {
			super.onPostExecute(result);
			if(null!=result){
				// State 1 carries a usable profile, state 2 shows the login-timeout dialog, and
				// any other state leaves the screen as it was.
				if(result.getState()==1){
					//用户名称
					if(!result.getNickName().isEmpty()){
						tvName.setText(result.getNickName());
					}else{
						tvName.setText("请填写");
					}					
					
					// Role 0 shows the 游侠 label and any other role shows 侠客; gender below follows
					// the same pattern, with 0 mapping to the woman icon.
					if(result.getMemberRole()==0){
						//等级
						tvLevel.setText("游侠");	
					}else{
						tvLevel.setText("侠客");
					}

					if(result.getGender()==0){
						//性别
						imgSex.setImageResource(R.drawable.sex_woman);
					}else{
						imgSex.setImageResource(R.drawable.sex_man);
					}
					// Stored so the xiake branch of onClick acts on the server's latest status;
					// the value is read straight back just below to pick the status text.
					mEditor.putInt("certificateStatus", result.getCertificateStatus());
					mEditor.putInt("role", result.getMemberRole());
					mEditor.commit();
					if(result.getCertificateStatus()==2){
						tvXiakeRequest.setText("我的侠客");
					}else{
						tvXiakeRequest.setText("侠客申请");
					}
					//侠客申请是否通过
					int certificate = preference.getInt("certificateStatus", 0);
					// For 0 the status text is left as it was, so text from an earlier refresh
					// stays visible.
					if(certificate==0){
						//未认证侠客
					} else if (certificate == 1) {
						// 侠客认证中
						tvXiakeRequestStatus.setText("侠客认证中");
					} else if (certificate == 2) {
						// 认证过了
						tvXiakeRequestStatus.setText("");
						tvXiakeRequest.setText("我的侠客");
					} else if (certificate == 3) {
						// 侠客申请失败
						tvXiakeRequestStatus.setText("认证失败,请重新认证");
					}
					//余额
					tvBalance.setText(result.getBalance() != 0 ? "￥" + result.getBalance() : "");
					//头像
					Log.i("getIcoImg=======", "" + result.getIcoImg());
					// Only a non-null, non-empty URL starts a download. The bitmap is decoded on a
					// new thread and posted to mHandlerImgPic, because views may only be touched
					// on the main thread.
					if ((result.getIcoImg() != null)
							&& (!"".equals(result.getIcoImg()))) {
					// 大图
						new Thread(new Runnable() {
							@Override
							public void run() {
								String path = result.getIcoImg();
								URL url;
								try {
									url = new URL(path);
									Bitmap bitmap;
									// try-with-resources closes the stream even if decoding
									// throws. A malformed URL or an I/O error is only logged, so
									// the previous head image stays.
									try (InputStream in = url.openStream()) {
										bitmap = BitmapFactory.decodeStream(in);
									}
									Message msg = mHandlerImgPic
											.obtainMessage();
									msg.obj = bitmap;
									mHandlerImgPic.sendMessage(msg);
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}else if(result.getState()==2){
					// The only button, 注销, calls restartToken, so a timed-out session can only be
					// left by signing out. A new dialog is built on each refresh that returns
					// state 2.
					new AlertDialog.Builder(MoreMyselfActivity.this)
					.setMessage("登录超时,请点击注销重新登陆")
					.setPositiveButton("注销", new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog,int which) {
							restartToken(new Intent());
						}
					}).create().show();
				}
			}
		}		
	}

}
