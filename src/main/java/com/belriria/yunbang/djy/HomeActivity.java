/*
 * Builds the home screen: a title, a banner gallery, entry tiles and a repeating location client.
 * onCreate reads the stored token and hands it to the location listener, then starts locating
 * before it sets up the title, banner and tiles. The banner first starts with bundled drawables
 * only. A connectivity receiver registered in initBanner restarts it with the remote image URLs on
 * every broadcast that reports a connection, and onDestroy unregisters that receiver.
 */
package com.belriria.yunbang.djy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.NetWorkFiled;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.utils.net.NetUtils;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.view.MyPagerGalleryView;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private MyPagerGalleryView gallery;
	private LinearLayout ovalLayout;
	LinearLayout layoutJiaoJie, layoutSelect, layoutSend;
	private LinearLayout layout_my_xiake;
	private TextView adgallerytxt;
	/**
	 * Local drawables passed to the gallery on every start, with or without remote URLs.
	 */
	private int[] imageId = new int[] { R.drawable.img05, R.drawable.img05,
			R.drawable.img07 };

	private String[] imageUrls = NetWorkFiled.HOMEIMG;
	TextView tvTitle;
	private String[] txtViewpager = {};

	SharedPreferences preference;// 配置文件存储对象
	private TextView my_xiake_text;

	// 声明mLocationClient对象
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;

	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter(); // 定义IntentFilter对象

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Same preference file and token key that LoginActivity writes after a successful login; a
		// missing token falls back to the same placeholder LoginActivity treats as logged out.
		preference = getSharedPreferences("df5G32pV4", Context.MODE_PRIVATE);
		String mToken = preference.getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");

		// Found before initView runs, because initView sets this view's text from the certificate
		// status.
		my_xiake_text = (TextView) findViewById(R.id.my_xiake_text);
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationListener = new MyLocationListener();
		mLocationListener.setToken(mToken);
		// 注册监听函数
		mLocationClient.registerLocationListener(mLocationListener);
		// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		initLocation();

		initTitleBar();
		initBanner();
		initView();
	}

	// 初始化地位参数
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps(设备的GPS打开)
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	private void initView() {
		layoutJiaoJie = (LinearLayout) findViewById(R.id.layout_jiaojie_home);
		layoutJiaoJie.setOnClickListener(this);
		layoutSelect = (LinearLayout) findViewById(R.id.layout_select_home);
		layoutSelect.setOnClickListener(this);
		layoutSend = (LinearLayout) findViewById(R.id.layout_send_home);
		layoutSend.setOnClickListener(this);
		// Status 2 gets the "my" label; any other value, or a missing key (default 1), gets the
		// join label. onClick uses the same test to choose the target screen.
		if (preference != null
				&& preference.getInt("certificateStatus", 1) == 2) {
			my_xiake_text.setText("我的侠客");
		} else {
			my_xiake_text.setText("我要做侠客");
		}
		layout_my_xiake = (LinearLayout) findViewById(R.id.layout_my_xiake);
		layout_my_xiake.setOnClickListener(this);
	}

	private void initTitleBar() {
		tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.main_home));

	}

	public void onClick(View view) {
		hideKeyboard();
		Intent intent = null;
		switch (view.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.layout_jiaojie_home:
			intent = new Intent(HomeActivity.this, JiaojieActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_select_home:
			intent = new Intent(HomeActivity.this, WebViewActivity.class);
			intent.putExtra("url", "http://www.wandafilm.com/");
			intent.putExtra("title", "看电影");
			startActivity(intent);
			break;
		case R.id.layout_my_xiake:
			// The default here is 0, not 1, but both differ from 2, so a missing key opens the
			// entry page, which matches the label.
			if (preference != null
					&& preference.getInt("certificateStatus", 0) == 2) {
				intent = new Intent(HomeActivity.this,
						XiaKeMyEntryActivity.class);
			} else {
				intent = new Intent(HomeActivity.this, XiaKeEntryActivity.class);
			}

			startActivity(intent);
			break;
		case R.id.layout_send_home:
			intent = new Intent(HomeActivity.this, JiKuaiDiActivity.class);
			startActivity(intent);
			break;

		}

	}

	public void initBanner() {
		FinalBitmap.create(this);
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) findViewById(R.id.adgallerytxt);
		// The first start passes null for the URLs and only the local imageId, with a 3000 ms
		// interval and the focused/normal dot drawables shown in ovalLayout.
		gallery.start(this, null, imageId, 3000, ovalLayout,
				R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt,
				txtViewpager);
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			public void onItemClick(int curIndex) {
			}
		});
		// Registered only after gallery, ovalLayout and adgallerytxt are found, because the
		// receiver's callback calls doIsConnected, which uses them.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Runs on each broadcast that reports a connection, so every such broadcast starts the gallery
	 * again with the remote imageUrls and installs a new empty click listener.
	 */
	private void doIsConnected() {
		gallery.start(getApplicationContext(), imageUrls, imageId, 3000, ovalLayout,
				R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt,
				txtViewpager);
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			public void onItemClick(int curIndex) {
			}
		});
	}

	public class NetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// Wifi, mobile and type are only logged; only the overall connected flag decides
				// whether the banner restarts.
				boolean mIsConnected = NetUtils.isNetworkConnected(context);
				Log.e("网络状态：", mIsConnected + "");
				boolean mWifi = NetUtils.isWifiConnected(context);
				Log.e("wifi状态：", mWifi + "");
				boolean mMobile = NetUtils.isMobileConnected(context);
				Log.e("移动网络状态：", mMobile + "");
				int mNetType = NetUtils.getConnectedType(context);
				Log.e("网络连接类型：", mNetType + "");
				if (mIsConnected) {
					doIsConnected();
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Location updates stop here; onRestart starts them again with the gallery timer.
	 */
	@Override
	protected void onStop() {
		gallery.stopTimer();
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		gallery.startTimer();
		mLocationClient.start();
		super.onRestart();
	}

	/**
	 * Double-press window in milliseconds; touchTime starts at 0, so the first back press always
	 * shows the hint.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: the hint is shown at 10000 ms. A press at 11500 gives 1500, which is not
			// over 2000, so the app exits. A press at 12500 gives 2500, so the hint shows again
			// and the window restarts.
			if ((currentTime - touchTime) > waitTime) {
				CommonUtils.toast(getApplicationContext(), "再点一次退出系统");
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			// Both branches consume the back key, so default back handling never closes this
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
