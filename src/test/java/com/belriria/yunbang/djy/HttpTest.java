package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.api.response.AppResponseCode;
import com.belriria.utils.common.AppCommon;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	private AppResponse response;

	@Before
	public void setUp() throws Exception {
		StandIn.server().setNewestVersion(1, false);
	}

	private AppResponse post(String url) throws Exception {
		response = null;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appVersion", "1");
		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				response = appResponse;
			}
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return response != null;
			}
		});
		return response;
	}

	@Test
	public void doPostHandsTheDataObjectAsJsonText() throws Exception {
		StandIn.server().setNewestVersion(4, true);
		AppResponse r = post(Constant.APIPATH + "appVersion");
		assertEquals(AppResponseCode.SUCCESS, r.getStatus());
		JSONObject data = new JSONObject(r.getData());
		assertEquals(4, data.getInt("version"));
		assertEquals(1, data.getInt("force"));
	}

	@Test
	public void doPostFailsWithTheExceptionTextOnABodyThatIsNotJson() throws Exception {
		AppResponse r = post(Constant.IMG_PATH + "/yunbang.apk");
		assertEquals(AppResponseCode.FAIL, r.getStatus());
		assertEquals(RuntimeEnvironment.getApplication().getString(com.belriria.utils.R.string.app_exception), r.getMsg());
	}

	@Test
	public void doPostFailsWithTheExceptionTextWhenTheConnectionIsRefused() throws Exception {
		String port = System.getProperty("http.proxyPort");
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
		JSONObject reply = new JSONObject(YunBangHttpInstance.checkVersion(1));
		assertEquals(1, reply.getInt("status"));
		assertEquals(3, reply.getJSONObject("data").getInt("version"));
		assertEquals(0, reply.getJSONObject("data").getInt("force"));
	}

	@Test
	public void fenAndYuanConvert() {
		AppCommon common = AppCommon.getInstance();
		assertEquals("12.34", common.fenToYuan("1234"));
		assertEquals("0.05", common.fenToYuan("5"));
		assertEquals(Integer.valueOf(29), common.yuanToFen(0.29));
		assertEquals("5.00", common.format("5"));
	}
}
