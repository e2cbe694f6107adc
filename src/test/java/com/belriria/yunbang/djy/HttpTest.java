/*
 * Exercises the app's HTTP helper and some utility and screen behaviour under Robolectric, against
 * the server reached through StandIn. The private post helper clears the shared response field and
 * sends a POST with appVersion=1 through ApiHttpUtils. It then blocks in StandIn.waitFor until the
 * callback has stored a reply, so each test reads the result as if the call were synchronous.
 * setUp sets the newest version back to 1 before every test, and tests that need another version
 * set it themselves. The remaining tests cover money conversion, telling network types apart,
 * stopping the location client, not reloading a failed terms page and bitmap sampling.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.api.response.AppResponseCode;
import com.belriria.utils.common.AppCommon;
import com.belriria.yunbang.djy.activity.FaBuActivity;
import com.belriria.yunbang.djy.activity.MainActivity;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	/**
	 * Written only by the IOAuthCallBack and read by the waitFor condition in post.
	 */
	private AppResponse response;

	@Before
	public void setUp() throws Exception {
		StandIn.server().setNewestVersion(1, false);
	}

	private AppResponse post(String url) throws Exception {
		// Cleared first so that a reply left over from an earlier call cannot end the wait
		// straight away.
		response = null;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appVersion", "1");
		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				response = appResponse;
			}
		});
		// Returns once the callback has fired, whether the reply is a success or a failure.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return response != null;
			}
		});
		return response;
	}

	@Test
	public void doPostHandsTheDataObjectAsJsonText() throws Exception {
		// Version 4 with force true must come back as data text that JSONObject can parse, with
		// force written as 1.
		StandIn.server().setNewestVersion(4, true);
		AppResponse r = post(Constant.APIPATH + "appVersion");
		assertEquals(AppResponseCode.SUCCESS, r.getStatus());
		JSONObject data = new JSONObject(r.getData());
		assertEquals(4, data.getInt("version"));
		assertEquals(1, data.getInt("force"));
	}

	@Test
	public void doPostFailsWithTheExceptionTextOnABodyThatIsNotJson() throws Exception {
		// This path serves an apk rather than JSON, so parsing fails and the reply carries FAIL
		// and the library's app_exception text.
		AppResponse r = post(Constant.IMG_PATH + "/yunbang.apk");
		assertEquals(AppResponseCode.FAIL, r.getStatus());
		assertEquals(RuntimeEnvironment.getApplication().getString(com.belriria.utils.R.string.app_exception), r.getMsg());
	}

	@Test
	public void doPostFailsWithTheExceptionTextWhenTheConnectionIsRefused() throws Exception {
		// The old port is kept so the finally block can put it back and later tests reach the
		// server again.
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1 the connection is refused, which must end in the same FAIL
		// reply as a bad body.
		System.setProperty("http.proxyPort", "1");
		try {
			AppResponse r = post(Constant.APIPATH + "appVersion");
			assertEquals(AppResponseCode.FAIL, r.getStatus());
			assertEquals(RuntimeEnvironment.getApplication().getString(com.belriria.utils.R.string.app_exception), r.getMsg());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void checkVersionReadsTheStandInThroughDuHttpDependencies() throws Exception {
		StandIn.server().setNewestVersion(3, false);
		// checkVersion returns the raw reply text: status 1, with force 0 because the version was
		// set with false.
		JSONObject reply = new JSONObject(YunBangHttpInstance.checkVersion(1));
		assertEquals(1, reply.getInt("status"));
		assertEquals(3, reply.getJSONObject("data").getInt("version"));
		assertEquals(0, reply.getJSONObject("data").getInt("force"));
	}

	@Test
	public void fenAndYuanConvert() {
		AppCommon common = AppCommon.getInstance();
		// Worked values: 1234 fen gives "12.34" and 5 fen gives "0.05", so yuan always shows two
		// decimals.
		assertEquals("12.34", common.fenToYuan("1234"));
		assertEquals("0.05", common.fenToYuan("5"));
		// 0.29 * 100 as a double is 28.999999999999996, so getting 29 fen requires rounding rather
		// than truncating.
		assertEquals(Integer.valueOf(29), common.yuanToFen(0.29));
		assertEquals("5.00", common.format("5"));
	}

	@Test
	public void aReleaseBuildLogsNoRequest() throws Exception {
		post(Constant.APIPATH + "appVersion");
		// The request above would log under the LogUtils tag if logging were on, so an empty list
		// means it is off.
		assertEquals(0, ShadowLog.getLogsForTag("LogUtils").size());
	}

	@Test
	public void aClosedNewScreenStopsItsLocationClient() {
		// The yunbang.location property supplies the latitude,longitude fix that the location code
		// reads.
		System.setProperty("yunbang.location", "22.5,114.0");
		try {
			ActivityController<FaBuActivity> screen = Robolectric.buildActivity(FaBuActivity.class).setup();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(22.5, MyLocationListener.latitude, 0);
			// After destroy the fix is changed and the looper is run for 11 seconds, so a latitude
			// still at 22.5 shows that no later fix was taken.
			screen.pause().stop().destroy();
			System.setProperty("yunbang.location", "22.6,114.0");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			assertEquals(22.5, MyLocationListener.latitude, 0);
		} finally {
			System.clearProperty("yunbang.location");
		}
	}

	@Test
	public void aTermsPageThatFailsIsNotLoadedAgain() throws Exception {
		Host host = new Host();
		// Both publishing screens open the same terms WebView from tv_kuaidi, so the same check
		// runs on each.
		for (Class<?> screen : new Class<?>[] {FaBuActivity.class, FabuOffLineActivity.class}) {
			host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
			host.tap("tv_kuaidi");
			WebView terms = (WebView) host.find("webview_terms");
			String url = shadowOf(terms).getLastLoadedUrl();
			// Loading about:blank first means any reload caused by the error below would replace
			// it as the last loaded URL.
			terms.loadUrl("about:blank");
			shadowOf(terms).getWebViewClient().onReceivedError(terms, WebViewClient.ERROR_HOST_LOOKUP, "", url);
			assertEquals("about:blank", shadowOf(terms).getLastLoadedUrl());
		}
	}

	@Test
	public void theSizedReadBitMapSamplesALargeImageDown() {
		Context app = RuntimeEnvironment.getApplication();
		// Each screen is only built, not created, and is used just for its readBitMap; guide1
		// decoded for a 120 by 200 target must come out 120 wide.
		assertEquals(120, Robolectric.buildActivity(FaBuActivity.class).get().readBitMap(app, R.drawable.guide1, 120, 200).getWidth());
		assertEquals(120, Robolectric.buildActivity(MainActivity.class).get().readBitMap(app, R.drawable.guide1, 120, 200).getWidth());
	}

	/**
	 * Marks type on as CONNECTED and active and type off as DISCONNECTED; for example,
	 * connect(TYPE_MOBILE, TYPE_WIFI) makes mobile data the live network.
	 */
	private static void connect(int on, int off) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, on, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(on, connected);
		shadowOf(cm).setNetworkInfo(off, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, off, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(connected);
	}

	@Test
	public void wifiAndMobileDataAreToldApart() {
		AppCommon common = AppCommon.getInstance();
		connect(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI);
		assertFalse(common.isWifiConnected());
		assertTrue(common.isMobileConnected());
		connect(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE);
		assertTrue(common.isWifiConnected());
		assertFalse(common.isMobileConnected());
	}
}
