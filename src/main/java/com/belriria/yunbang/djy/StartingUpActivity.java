/*
 * Splash screen that asks the server for the latest version on a worker thread. It posts the
 * outcome to the handler with a 2-second delay, which keeps the splash screen up. When the
 * server's version is higher than the installed versionCode, UpdateManager takes over; otherwise
 * init opens the guide or login screen and closes the splash. version, force and download_url are
 * written by the worker thread before 1002 is posted and read in the handler. Any non-1 status or
 * exception posts 1003, which goes straight to init. getDeviceInfo is an unrelated static helper
 * that builds a JSON string of MAC address and device id.
 */
package com.belriria.yunbang.djy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.activity.GuideActivity;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.utils.update.UpdateManager;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @ClassName: StartingUpActivity
 * @Description: 开屏&检查版本号
 */
public class StartingUpActivity extends BaseActivity {
	/**
	 * Filled from the server reply by the worker thread and read only in handler case 1002.
	 */
	int version;
	int force;
	String download_url;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 1002:// 请求网络成功
				
				// For example, a server version of 12 against an installed 11 starts the update
				// flow without calling init here, while 11 against 11 goes straight to init.
				if(version>getVersionCode(StartingUpActivity.this)){
					UpdateManager manager = new UpdateManager(StartingUpActivity.this);
					manager.checkUpdate(force, version, download_url);
				}else{
					init();
				}
				break;
			case 1003:// 请求失败
				init();
				break;
			}

			super.handleMessage(msg);
		}
	};

	public static final String KEY_GUIDE_ACTIVITY = "Open";
	public static final String SHAREDPREFERENCES_NAME = "STARTINGUP";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation_img);
		checkVersion();

	}

	
	public void checkVersion() {
		new Thread(new Runnable() { // 开启一个新的线程实时调用后台
					public void run() {
						try {
						String json = YunBangHttpInstance.checkVersion(Application.APPVERSION);
						JSONTokener token = new JSONTokener(json);
						JSONObject object = (JSONObject) token.nextValue();
							if (object.getInt("status") == 1) {
								JSONObject jsOb = object.getJSONObject("data");
								force = jsOb.getInt("force");
								version = jsOb.getInt("version");
								download_url = jsOb.getString("updateUrl");
								// The delay counts from when the reply arrives, so the splash
								// stays visible for at least 2 more seconds.
								mHandler.sendEmptyMessageDelayed(1002, 2000);
							} else {
								mHandler.sendEmptyMessageDelayed(1003, 2000);
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessageDelayed(1003, 2000);
							version = getVersionCode(StartingUpActivity.this);
							e.printStackTrace();
						}
					}
				}).start();

	}

	/**
	 * @param context
	 * @param className
	 * @return  是不是第一次进入此Activity
	 */
	private boolean isFirstEnter(Context context, String className) {
		// A null context counts as not the first visit and leads to the login screen.
		if (context == null) {
			return false;
		}
		// The default of true means that, with no stored "isFirstStart" value, the user is sent to
		// the guide.
		return AppCore.getInstance_2().getSetting().getBoolean("isFirstStart", true);
	}


	public void init() {
		Intent intent = new Intent();
			if(isFirstEnter(getApplicationContext(), getClass().getName())){
				intent.setClass(this, GuideActivity.class);
			}else{
				intent.setClass(this, LoginActivity.class);
			}
			
			StartingUpActivity.this.startActivity(intent);
		
		// 结束掉当前activity
		AppManager.getInstance().killActivity(this);
	}

	// 点击返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits the whole app before the default key handling runs.
			AppManager.getInstance().AppExit(getApplicationContext());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Coming back to this activity ends the process instead of showing the splash again.
		AppManager.getInstance().killActivity(this);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		AppManager.getInstance().AppExit(getApplicationContext());
		super.onRestart();
	}
	
	/** 
     * 获取设备的唯一标识，deviceId 
     */  
    public static String getDeviceInfo(Context context) {  
        try{  
            JSONObject json = new JSONObject();  
            TelephonyManager tm = (TelephonyManager) context  
                    .getSystemService(Context.TELEPHONY_SERVICE);  
            String device_id =tm.getDeviceId();  
              
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);    
              
            String mac = wifi.getConnectionInfo().getMacAddress();  
            json.put("mac", mac);  
              
            // Falls back from the telephony id to the MAC, then to ANDROID_ID; any exception along
            // the way makes the method return null.
            if( TextUtils.isEmpty(device_id) ){  
                device_id = mac;  
            }  
              
            if( TextUtils.isEmpty(device_id) ){  
                device_id = Settings.Secure.getString(context.getContentResolver(),  
                          Settings.Secure.ANDROID_ID);   
            }  
              
            json.put("device_id", device_id);  
              
            return json.toString();  
        }catch(Exception e){  
            e.printStackTrace();  
        }  
          
        return null;  
    }
    
    // 检查版本信息
    private int getVersionCode(Context context) {
    	// Stays 0 if the package lookup fails, so any positive server version would then count as
    	// newer.
    	int versionCode = 0;
    	PackageManager pm = context.getPackageManager();
        try {
        	PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        	versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return versionCode;
    }
}
