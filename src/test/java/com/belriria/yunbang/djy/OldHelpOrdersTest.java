/*
 * Exercises the help-order screens under MainTabActivity and YunBangActivity through Robolectric:
 * nearby list paging, taking an order, publishing offline and through Alipay, the new-order
 * notice, and the hub's lists. Members come from StandIn's /cloud endpoints, and each test logs in
 * at its own coordinates so its orders do not show up in another test's nearby list. Tabs are
 * hosted by an ActivityGroup, so list lookups go through shown() to reach the tab's current child
 * activity. tearDown clears the location property and PayTask's paid flag, which outlive a test.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belriria.yunbang.djy.activity.FabuSuccessActivity;
import com.belriria.yunbang.djy.bean.NetWorkFiled;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** Issue 9: the old version's help orders (list, take, publish, pay, new-order notice, the hub's lists), each test at its own position. */
@RunWith(RobolectricTestRunner.class)
public class OldHelpOrdersTest {

	private final Host host = new Host();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		System.clearProperty("yunbang.location");
		PayTask.setPaid(false);
	}

	/** A new account (password 123456); its token. */
	private static String member(String mobile) throws Exception {
		StandIn.register(mobile, "123456");
		// The regex keeps only the token field's value from the JSON reply; a reply with no token
		// field is returned unchanged.
		return StandIn.post("/cloud/login", "mobile", mobile, "password", "123456").replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
	}

	/** Signs in on the old login at that position and waits for the first fix. */
	private void login(String mobile, double lat, double lng) throws Exception {
		System.setProperty("yunbang.location", lat + "," + lng);
		host.start(new Intent(app, LoginActivity.class));
		host.type("edt_login_phone", mobile);
		host.type("edt_login_pwd", "123456");
		host.tap("btn_login_user");
		// Waiting for the listener's latitude keeps later distance checks from running before the
		// first fix arrives.
		host.until(() -> host.top() instanceof MainTabActivity && MyLocationListener.latitude == lat);
	}

	/** An offline order (reward 5) published at that position as the app does. */
	private static void publish(String token, String title, double lat, double lng) throws Exception {
		// The reward of 5 goes out as cloudHelpType 0 with paymentType 2, as the offline publish
		// form sends it.
		StandIn.post("/cloud/help/publish", "cloudHelpType", "0", "title", title, "myAddress", "甲地", "toAddress", "乙地",
				"content", "帮我取件", "rewardPrice", "5", "price", "0", "paymentType", "2", "longitude", "" + lng,
				"latitude", "" + lat, "token", token);
	}

	/** The top activity, or the tab it shows. */
	private Activity shown() {
		Activity a = host.top();
		// The tab's screen is the group's current child activity, and its views are not looked up
		// through the group itself.
		return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
	}

	private ListView list() {
		return (ListView) shown().findViewById(R.id.listview);
	}

	private int rows() {
		// Counts only data rows, leaving out the list's header and footer.
		return list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	private void take() throws Exception {
		// The take button opens a confirm dialog, and button1 accepts it.
		host.tap("layout_offline_jiedan_submits");
		host.tap("button1");
	}

	@Test
	public void nearbyOrdersShowNoDateThenPagesByPulls() throws Exception {
		String publisher = member("13809010002");
		member("13809010001");
		login("13809010001", 31.0, 121.0);
		host.tap("radio_button3");
		// With no orders near this point, the empty-list view shows.
		host.until(() -> shown().findViewById(R.id.no_date).isShown());
		for (int i = 0; i < 11; i++) {
			// 0.001° north is about 111 m away, within the nearby range.
			publish(publisher, "附近J9-" + i, 31.001, 121.0);
		}
		host.tap("radio_button0");
		// Switching away and back reloads the list with the 11 new orders.
		host.tap("radio_button3");
		host.until(() -> rows() == 10);
		assertEquals(View.GONE, shown().findViewById(R.id.no_date).getVisibility());
		host.pull("listview", false); // scrolls to the end
		host.pull("listview", false);
		host.until(() -> rows() == 11);
		host.pull("listview", true); // scrolls to the top
		host.pull("listview", true);
		// Pulling down at the top reloads from the first page, so the count drops back to one page
		// of 10.
		host.until(() -> rows() == 10);
	}

	@Test
	public void theListsPulledDownBeforeAnyLoadLoadAgain() throws Exception {
		StandIn.server();
		host.start(new Intent(app, MainTabActivity.class)); // no session: each load is refused as expired
		host.tap("radio_button1");
		for (int pull = 0; pull < 2; pull++) {
			// Each failed load shows a dialog; all of them are closed with back before the list is
			// pulled again.
			host.until(() -> host.dialog() != null);
			while (host.dialog() != null) {
				host.back();
			}
			host.pull("listview", true);
		}
		host.until(() -> host.dialog() != null);
		host.tap("radio_button3");
		for (int pull = 0; pull < 2; pull++) {
			// Clears earlier toasts so each wait sees the toast from its own pull.
			ShadowToast.reset();
			host.pull("listview", true);
			host.until(() -> "数据已全部加载完成".equals(host.toast()));
		}
	}

	@Test
	public void aXiakeOpensAnOrderItsMapAndTakesIt() throws Exception {
		publish(member("13809020002"), "取件J9-20", 31.101, 121.1);
		member("13809020001");
		StandIn.post("/admin/approve", "mobile", "13809020001");
		login("13809020001", 31.1, 121.1);
		host.tap("radio_button3");
		host.until(() -> rows() == 1);
		host.tap("listview", 1);
		Activity detail = host.top();
		assertEquals("取件J9-20", host.text("promulgate_title"));
		assertEquals("￥ 5", host.text("promulgate_jie_prices"));
		assertEquals("帮我取件", host.text("tvContent"));
		// 0.001° of latitude shows as 0.11km.
		assertEquals("距离：0.11km", host.text("tv_payment_distances"));
		host.tap("send_mess");
		assertTrue(host.top() instanceof YunBangMessActivity);
		host.back();
		host.tap("btn_call_phone");
		host.tap("button1");
		// The call confirms with button1 and dials the publisher's mobile.
		assertEquals("tel:13809020002", host.intents.get(host.intents.size() - 1).getData().toString());
		host.tap("layout_offline_baidumap");
		List<OverlayOptions> marks = ((MapView) host.find("bmapView")).getMap().getOverlays();
		host.until(() -> marks.size() == 2);
		LatLng point = ((MarkerOptions) marks.get(0)).getPosition(), fix = ((MarkerOptions) marks.get(1)).getPosition();
		// The first marker is the order's point and the second is the device fix.
		assertEquals("31.101,121.1 31.1,121.1", point.latitude + "," + point.longitude + " " + fix.latitude + "," + fix.longitude);
		host.back();
		take();
		// Taking an order closes the detail screen.
		host.until(detail::isDestroyed);
		assertEquals("恭喜你接单成功", host.toast());
		assertEquals("13809020001", StandIn.order("取件J9-20").taker.mobile);
	}

	@Test
	public void publishOfflineGivesTheCodeOnlineAsksAlipayFirst() throws Exception {
		member("13809030001");
		login("13809030001", 31.2, 121.2);
		host.tap("radio_button3");
		for (String pay : new String[] {"offline", "online"}) {
			host.tap("tv_titleMore");
			host.type("edt_offline_title", pay + "J9-30");
			host.type("edt_offline_myaddr", "甲地");
			host.type("edt_offline_content", "帮我寄件");
			host.type("edt_offline_payprice", "8");
			host.tap("radio_btn_" + pay + "_pay");
			host.tap("btn_fabu_offline_next");
			if (pay.equals("online")) {
				// Paying with the extra price empty fails, and unlike the publish screen on
				// MainActivity, no order is stored before payment.
				host.tap("btn_recharge"); // the price still empty
				host.until(() -> "支付失败，请稍后重试".equals(host.toast()));
				assertNull(StandIn.order("onlineJ9-30"));
				host.type("edt_price", "3");
				// The total is the reward plus the extra price: 8 + 3 = 11.
				assertEquals("11", host.text("tvMoneyAll"));
				PayTask.setPaid(true);
				host.tap("btn_recharge");
			}
			host.until(() -> host.top() instanceof FabuSuccessActivity);
			Store.Order o = StandIn.order(pay + "J9-30");
			assertEquals(o.code, host.text("tv_submit_code"));
			// xianxia and zhifubao are the stored pay types for offline and online; a reward of 8
			// yuan is kept as 800, and the latitude comes from the fix.
			assertEquals(pay + " 800 31.2", o.pay.replace("xianxia", "offline").replace("zhifubao", "online") + " " + o.reward + " " + o.latitude);
			host.back();
			assertTrue(host.top() instanceof MainTabActivity);
		}
	}

	@Test
	public void aNewNearbyOrderRaisesTheNotice() throws Exception {
		String publisher = member("13809040002");
		publish(publisher, "通知J9-40", 31.301, 121.3);
		member("13809040001");
		// One poll thread per JVM, on the context of the first old screen: start it afresh on this test's screens.
		NetWorkFiled.ISSTARTGETLINE = false;
		login("13809040001", 31.3, 121.3);
		host.tap("radio_button3");
		host.until(() -> rows() == 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing earlier notices makes notice 1 come from the order published next.
		nm.cancelAll();
		publish(publisher, "通知J9-41", 31.301, 121.3);
		host.until(() -> shadowOf(nm).getNotification(1) != null);
	}

	@Test
	public void theHubsListsPublishAndOpenTheRowTapped() throws Exception {
		member("13809050001");
		StandIn.post("/admin/approve", "mobile", "13809050001");
		login("13809050001", 31.5, 121.5);
		host.start(new Intent(app, YunBangActivity.class));
		for (String kind : new String[] {"online", "welfare"}) {
			host.tap("layout_" + kind + "_help");
			// The list has loaded once its adapter is set.
			host.until(() -> list().getAdapter() != null);
			host.tap("tv_titleMore");
			host.type("edt_" + kind + "_title", kind + "J9-50");
			host.type("edt_" + kind + "_content", "帮我查资料");
			host.tap("btn_fabu_" + kind + "_next");
			host.until(() -> host.top() instanceof FabuSuccessActivity);
			host.back();
			// Back returns to the list, which must reload to show the new order.
			host.until(() -> StandIn.order(kind + "J9-50") != null && rows() > 0);
			host.tap("listview", 1);
			assertEquals(kind + "J9-50", host.text("promulgate_title"));
			host.back();
			host.back();
		}
		host.tap("btn_myyunbang_select");
		// My own list holds the two orders just published.
		host.until(() -> rows() == 2);
		// Row 2 is the older order, onlineJ9-50, after the newer welfare one.
		host.tap("listview", 2);
		assertEquals("onlineJ9-50", host.text("promulgate_title"));
		host.back();
		host.back();
		host.tap("btn_help_expert_select");
		host.until(() -> rows() > 0);
		host.back();
		for (Class<?> c : new Class<?>[] {ExpressActivity.class, YunBangJieDanSuccessActivity.class, MoreMyselfPromulgateDetailActivity.class}) {
			host.start(new Intent(app, c));
			assertTrue(c.isInstance(host.top()));
			// Each screen sets exactly one content view.
			assertEquals(1, ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildCount());
			host.back();
		}
	}

	@Test
	public void publishNeedsEachFieldAndAMemberWhoIsNoXiakeCannotTake() throws Exception {
		publish(member("13809060002"), "拒绝J9-60", 31.601, 121.6);
		member("13809060001");
		login("13809060001", 31.6, 121.6);
		host.tap("radio_button3");
		host.until(() -> rows() == 1);
		host.tap("listview", 1);
		// A member who is not a 侠客 gets no take button.
		assertEquals(View.GONE, host.top().findViewById(R.id.layout_offline_jiedan_submits).getVisibility());
		host.back();
		host.tap("tv_titleMore");
		String[] fields = {"edt_offline_title", "edt_offline_myaddr", "edt_offline_content", "edt_offline_payprice"};
		String[] toasts = {"请输入标题", "请输入我的地址", "请输入内容描述", "请输入悬赏价格"};
		for (int i = 0; i < fields.length; i++) {
			host.tap("btn_fabu_offline_next");
			// Each tap toasts for the first empty field, in the order listed, before that field is
			// filled.
			assertEquals(toasts[i], host.toast());
			host.type(fields[i], "拒绝J9-61");
		}
		host.tap("btn_fabu_offline_next");
		host.pass(1);
		// With the price field holding non-numeric text, the next step does not open, and no order
		// is stored.
		assertTrue(host.top() instanceof FabuOffLineActivity);
		assertNull(StandIn.order("拒绝J9-61"));
	}

	@Test
	public void takingChecksTheStoredRoleAfterTheMapTheCertificateAndAnOrderTakenOnce() throws Exception {
		publish(member("13809070002"), "已接J9-70", 31.701, 121.7);
		String other = member("13809070003");
		StandIn.post("/admin/approve", "mobile", "13809070003");
		member("13809070001");
		StandIn.post("/admin/approve", "mobile", "13809070001");
		login("13809070001", 31.7, 121.7);
		host.tap("radio_button3");
		host.until(() -> rows() == 1);
		host.tap("listview", 1);
		// Opening the map and coming back comes first, so the take button is used after a return
		// from the map.
		host.tap("layout_offline_baidumap");
		host.back();
		// What the app stored at login, changed as a sign-out or MoreMyself's refresh writes it.
		SharedPreferences prefs = app.getSharedPreferences("df5G32pV4", 0);
		// Taking reads the role and certificate status from these stored preferences, not from the
		// server.
		prefs.edit().putInt("role", 0).commit();
		take();
		// Role 0 gets the apply-to-be-a-侠客 message.
		assertEquals(app.getString(R.string.xiake_requisition), host.toast());
		prefs.edit().putInt("role", 1).putInt("certificateStatus", 1).commit();
		take();
		// Role 1 with certificate status 1 gets the under-review message.
		assertEquals(app.getString(R.string.xiake_requisitioning), host.toast());
		prefs.edit().putInt("certificateStatus", 2).commit();
		// Another 侠客 takes the order first, so this member's take must fail and the order keep its
		// first taker.
		StandIn.post("/cloud/help/accept", "cloudHelpNo", StandIn.order("已接J9-70").no, "token", other);
		take();
		host.pass(1);
		assertTrue(host.top() instanceof YunBangJieDanActivity);
		assertEquals("13809070003", StandIn.order("已接J9-70").taker.mobile);
	}
}
