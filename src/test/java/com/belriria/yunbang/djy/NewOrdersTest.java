/*
 * Drives the app's tabs, home screen, nearby-order list, grabbing, publishing, paying and the 侠客
 * application through Robolectric, with StandIn playing the server. Each test seeds members and
 * orders with direct StandIn posts, signs in through LoginActivity with a chosen latitude, then
 * works the screens through the shared Host. It checks what the screens show and what StandIn's
 * Store recorded. Static state that outlives a test (the location property, PayTask's paid flag,
 * NetWorkFiled.MAXLINE) is put back in tearDown so later tests start clean.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.belriria.utils.widgets.banner.BannerView;
import com.belriria.yunbang.djy.activity.FaBuActivity;
import com.belriria.yunbang.djy.activity.FaBuDetailActivity;
import com.belriria.yunbang.djy.activity.FabuSuccessActivity;
import com.belriria.yunbang.djy.activity.LoginActivity;
import com.belriria.yunbang.djy.activity.MainActivity;
import com.belriria.yunbang.djy.activity.MyBangZuShiActivity;
import com.belriria.yunbang.djy.activity.MyXiaKeEntryActivity;
import com.belriria.yunbang.djy.activity.YunBangOrderDetailActivity;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.bean.NetWorkFiled;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import standin.Store;

/** Issue 11: the new version's tabs, home, nearby orders, grabbing, publishing and paying, applying to be a 侠客. */
@RunWith(RobolectricTestRunner.class)
public class NewOrdersTest {

	/**
	 * One Host per test instance; JUnit builds a new instance for every test, so the activity
	 * stack, toasts and recorded intents are not shared.
	 */
	private final Host host = new Host();

	@After
	public void tearDown() {
		// These three values are static or JVM-wide, so a test that sets them would otherwise leak
		// them into every later test in the run.
		System.clearProperty("yunbang.location");
		PayTask.setPaid(false);
		NetWorkFiled.MAXLINE = "";
	}

	@Test
	public void tabsSwitchWithTheirIconsAndThePollRaisesNotices() throws Exception {
		register("15011000001");
		register("15011000002");
		publish("15011000002", "j11通知单1", "23.10");
		send("15011000002", "15011000001", "你好");
		login("15011000001", "23.10");
		// the old version's 6-second poll runs for the whole test JVM and would post its own notice 1
		NetWorkFiled.MAXLINE = String.valueOf(Long.MAX_VALUE);
		// Poll times below are measured from this moment, so each wait is reduced by the time
		// already spent.
		long created = System.currentTimeMillis();
		String[] titles = { "首页", "云帮", "消息", "我的" };
		int[] on = { R.drawable.shouye_on, R.drawable.yunban_on, R.drawable.xiaoxi_on, R.drawable.wode_on };
		// Walks the tabs from the last to the first, so each tap in the loop follows a different
		// tab; for each one it checks the title, the selected top icon, and that btn_right shows
		// only on tab 1.
		for (int i = 3; i >= 0; i--) {
			host.tap("radio_button" + i);
			assertEquals(titles[i], host.text("app_title_context"));
			RadioButton radio = (RadioButton) host.find("radio_button" + i);
			// Index 1 of getCompoundDrawables is the top drawable, the one the selected tab swaps
			// to its _on resource.
			assertEquals(on[i], shadowOf(radio.getCompoundDrawables()[1]).getCreatedFromResId());
			assertEquals(i == 1, ((MainActivity) host.top()).btn_right.isShown());
		}
		host.tap("radio_button1");
		// Approving on the server makes this member a 侠客, which the app learns only when it
		// refetches the member.
		StandIn.post("/admin/approve", "mobile", "15011000001");
		host.tap("btn_right");
		assertTrue(host.top() instanceof FaBuActivity);
		host.back();
		host.until(() -> Application.getInstance().getMember().getRole() == 1); // MainActivity's member/info on resume

		// With 2.5 s already spent, for example, this passes 9.5 s and lands 12 s after the start.
		host.pass(12 - (System.currentTimeMillis() - created) / 1000.0); // the first poll (at 10 s) has seen the first ones
		publish("15011000002", "j11通知单2", "23.10");
		send("15011000002", "15011000001", "在吗");
		// Passes to 20 s after the start, so the next poll runs after the second order and the
		// second message exist.
		host.pass(20 - (System.currentTimeMillis() - created) / 1000.0);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notice id 1 carries new nearby orders and id 2 new messages; both must be present before
		// their ticker texts are read.
		host.until(() -> shadowOf(nm).getNotification(1) != null && shadowOf(nm).getNotification(2) != null);
		assertEquals("互帮派通知:您的附近有新的订单", shadowOf(nm).getNotification(1).tickerText.toString());
		assertEquals("互帮派通知:您有新的消息,请注意查看", shadowOf(nm).getNotification(2).tickerText.toString());
	}

	@Test
	public void homeShowsTheServersBannerCallsACourierAndHandsOver() throws Exception {
		register("15012000001");
		register("15012000002");
		StandIn.post("/admin/approve", "mobile", "15012000001");
		publish("15012000002", "j11交接单", "23.15");
		// The courier takes the order through the API before logging in, so the home screen starts
		// with an order to hand over.
		Store.Order o = StandIn.order("j11交接单");
		StandIn.post("/hubangpai/api/order/xiakeGain", "token", StandIn.member("15012000001").token, "orderNo", o.no);
		login("15012000001", "23.15");
		BannerView banner = (BannerView) host.find("adgallery");
		host.until(() -> banner.getSelectedView() instanceof ImageView
				&& ((ImageView) banner.getSelectedView()).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) banner.getSelectedView()).getDrawable()).getBitmap().getHeight() == 120);
		assertEquals(3, banner.getCount()); // the stand-in's three 320x120 images, not the local 320x160 ones
		assertEquals("我的侠客", host.text("tv_xiake_entry"));

		host.tap("ly_kuaidiyuan");
		// Submitting with no courier company chosen gives a toast; after kuaidi2 is picked, the
		// confirm dialog's button1 leads to the call.
		host.tap("btn_info_album_submit");
		assertEquals("请选择快递！", host.toast());
		host.tap("kuaidi2");
		host.tap("btn_info_album_submit");
		host.tap("button1");
		// The newest recorded intent is the dial request made by the confirm button.
		Intent call = host.intents.get(host.intents.size() - 1);
		assertEquals(Intent.ACTION_CALL + " tel:95338", call.getAction() + " " + call.getData());
		host.back();

		host.tap("ly_jiaojiedan");
		host.type("edit_phone", "15012000002");
		// The hand-over needs the publisher's mobile and the order's code, which StandIn generated
		// when the order was added.
		host.type("edit_password", o.code);
		host.tap("btn_commit");
		host.until(() -> host.top() instanceof MainActivity);
		assertEquals("交接成功", host.toast());
		assertEquals("complete", o.state);
		// The reward of 800 published below goes to the courier on completion, so the balance
		// rises from 0 to 800.
		assertEquals(800, StandIn.member("15012000001").balance);
	}

	@Test
	public void nearbyOrdersArePagedAndOnesOwnOrderOpensAsOnesOwn() throws Exception {
		register("15013000002");
		login("15013000001", "23.20");
		host.tap("radio_button1");
		// Before any order exists, the tab shows the empty-list text somewhere in its window.
		assertTrue(host.texts(host.top().getWindow().getDecorView()).contains("暂无数据"));
		for (int i = 1; i <= 10; i++) {
			publish("15013000002", "j11附近单" + i, "23.201"); // 111 m away
		}
		publish("15013000002", "j11远单", "23.23"); // 3.3 km away
		// The member's own order sits at distance 0 and is published last, so it is the newest
		// row.
		publish("15013000001", "j11我的单", "23.20");
		host.tap("radio_button0");
		host.tap("radio_button1"); // the tab reloads on resume
		ListView list = (ListView) host.find("listview");
		// The 3.3 km order is left out, so of 12 published orders only 10 near ones plus the own
		// one qualify; the first page holds 10 of those 11.
		host.until(() -> list.getCount() == 10 + 2); // a page, with the list's header and footer
		host.pull("listview", false); // scrolls to the end
		host.pull("listview", false); // and past it
		// The second pull past the end loads the next page, which holds only the eleventh row.
		host.until(() -> list.getCount() == 11 + 2);
		// Position 0 is the header and position 1 the own order, so position 2 is the other
		// member's newest, j11附近单10.
		View row = list.getAdapter().getView(2, null, list); // the other member's newest
		String shown = "";
		for (int id : new int[] { R.id.how_to_how, R.id.send_date, R.id.promulgate_star }) {
			shown += ((TextView) row.findViewById(id)).getText() + " ";
		}
		// The reward 800 is shown as ￥8.00, and 0.001° of latitude, about 111 m, as 0.11km.
		assertEquals("j11附近单10 ￥8.00 0.11km ", shown);

		// Row 1 is the own order, so it opens the publisher's detail with the order code, and the
		// location row stays hidden.
		host.tap("listview", 1);
		assertTrue(host.top() instanceof FaBuDetailActivity);
		assertEquals(StandIn.order("j11我的单").code, host.text("tv_submit_code"));
		assertFalse(host.top().findViewById(R.id.txt_weizhi).isShown());
	}

	@Test
	public void aXiakeSeesTheMapMessagesThePublisherAndGrabs() throws Exception {
		register("15014000001");
		register("15014000002");
		StandIn.post("/admin/approve", "mobile", "15014000001");
		publish("15014000002", "j11抢单", "23.30");
		login("15014000001", "23.30");
		openFirstNearby();
		// A 侠客 viewing another member's order sees both the call row and the grab button.
		assertTrue(host.find("ly_bodadianhua").isShown() && host.find("btn_jiedan").isShown());
		host.tap("btn_map");
		MapView map = (MapView) host.find("bmapView");
		// The map status is set once the map has loaded, so latitude is read only after that.
		host.until(() -> map.getMap().getMapStatus() != null);
		assertEquals(23.30, map.getMap().getMapStatus().target.latitude, 1e-9);
		host.back();
		host.tap("send_message");
		// The message screen gets its recipient as a serialized MessageInfo extra, which must be
		// the publisher's member number.
		MessageInfo to = (MessageInfo) host.top().getIntent().getSerializableExtra("messageInfo");
		assertEquals(StandIn.member("15014000002").memberNo, to.getMemberNo());
		host.back();
		host.tap("btn_jiedan");
		host.tap("button1");
		host.until(() -> host.top() instanceof MainActivity);
		assertEquals("抢单成功", host.toast());
		// assertSame holds because the Store returns one object per member, which the order's
		// taker field refers to.
		assertSame(StandIn.member("15014000001"), StandIn.order("j11抢单").taker);
	}

	@Test
	public void onlyAXiakeMayGrabAndATakenOrderIsRefused() throws Exception {
		register("15015000002");
		register("15015000003");
		StandIn.post("/admin/approve", "mobile", "15015000003");
		publish("15015000002", "j11已被抢", "23.35");
		login("15015000001", "23.35");
		openFirstNearby();
		// A member who is not yet a 侠客 gets no button row on the detail.
		assertFalse(host.top().findViewById(R.id.ly_btns).isShown());
		host.back();
		StandIn.post("/admin/approve", "mobile", "15015000001");
		// Only after Home refetches the member info does the app see role 1; opening the order
		// before that would still hide the buttons.
		host.tap("radio_button0"); // Home asks member/info
		host.until(() -> Application.getInstance().getMember().getRole() == 1);
		openFirstNearby();
		// A second 侠客 takes the order between opening the detail and grabbing, so the server must
		// refuse the grab.
		StandIn.post("/hubangpai/api/order/xiakeGain", "token", StandIn.member("15015000003").token, "orderNo", StandIn.order("j11已被抢").no);
		host.tap("btn_jiedan");
		host.tap("button1");
		host.until(() -> "该订单已被接单或已取消".equals(host.toast()));
		// A refused grab leaves the detail open, and the order keeps its first taker.
		assertTrue(host.top() instanceof YunBangOrderDetailActivity);
		assertSame(StandIn.member("15015000003"), StandIn.order("j11已被抢").taker);
	}

	@Test
	public void publishOfflineThenThroughAlipayUnpaidAndPaid() throws Exception {
		login("15016000001", "23.40");
		host.tap("radio_button1");
		host.tap("btn_right");
		fill("j11线下单");
		host.tap("btn_fabu");
		host.until(() -> host.top() instanceof FabuSuccessActivity);
		assertEquals(StandIn.order("j11线下单").code, host.text("tv_submit_code"));
		// The 12.5 yuan typed by fill is stored in cents, 1250.
		assertEquals(1250, StandIn.order("j11线下单").reward);
		host.tap("btn_right"); // 完成
		// The first btn_right is the success screen's finish button; the second, back on
		// MainActivity, opens a new publish form.
		host.tap("btn_right");
		fill("j11支付宝单");
		host.tap("radio_btn_online_pay");
		host.tap("btn_fabu");
		// With PayTask's paid flag false, Alipay reports failure and the form stays open, yet the
		// order was already stored, unpaid.
		host.until(() -> "支付失败，请稍后重试".equals(host.toast()));
		assertTrue(host.top() instanceof FaBuActivity);
		assertFalse(StandIn.order("j11支付宝单").paid);
		PayTask.setPaid(true);
		// Tapping publish again pays for the same order, which turns paid rather than adding a
		// second one.
		host.tap("btn_fabu");
		host.until(() -> host.top() instanceof FabuSuccessActivity);
		assertTrue(StandIn.order("j11支付宝单").paid);
		assertEquals(StandIn.order("j11支付宝单").code, host.text("tv_submit_code"));
	}

	@Test
	public void publishRefusesEmptyFieldsAndNoLocationFix() throws Exception {
		// Zero latitude and longitude count as no fix, and nothing sets the location property for
		// this test.
		MyLocationListener.longtitude = 0; // no fix: yunbang.location is unset
		MyLocationListener.latitude = 0;
		host.start(new Intent(RuntimeEnvironment.getApplication(), FaBuActivity.class));
		String[][] steps = { { "edit_title", "请输入标题" }, { "edit_start_adress", "请输入服务地址" },
				{ "edit_end_adress", "请输入收货地址" }, { "edit_content", "请输入内容描述" }, { "edt_offline_payprice", "请输入悬赏金额（元）" } };
		// Each tap toasts the first field still empty; filling it with "5" moves the check on to
		// the next field, in the order listed.
		for (String[] step : steps) {
			host.tap("btn_fabu");
			assertEquals(step[1], host.toast());
			host.type(step[0], "5");
		}
		host.tap("btn_fabu");
		// With every field filled, the missing fix is what stops the publish, and the form stays
		// on top.
		assertEquals("app定位异常,无法发布", host.toast());
		assertTrue(host.top() instanceof FaBuActivity);
	}

	@Test
	public void applyToBeAXiakeThenHomeShowsItUnderReviewAndAfterApprovalMyXiake() throws Exception {
		login("15017000001", "23.45");
		host.tap("ly_xiake");
		assertTrue(host.top() instanceof MyXiaKeEntryActivity);
		// Submitting without a head photo is refused before any other check.
		host.tap("btn_info_album_submit");
		assertEquals("请选择头像照片", host.toast());
		File photo = File.createTempFile("j11", ".png");
		// The photo picker needs a real file, so the app's logo is copied to a temp file and used
		// for all three pictures.
		Files.copy(Paths.get("src/main/res/drawable/logo.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		for (String row : new String[] { "re_headpic", "re_certificateFront", "re_certificateReverse" }) {
			host.tap(row);
			host.pick(photo);
		}
		host.type("edt_sq_explain", "想做侠客");
		host.tap("btn_info_album_submit");
		// A successful application returns to MainActivity, where the entry row reads as under
		// review.
		host.until(() -> host.top() instanceof MainActivity && "侠客申请中".equals(host.text("tv_xiake_entry")));
		assertEquals("想做侠客", StandIn.member("15017000001").desc);
		host.tap("ly_xiake"); // under review: nothing opens
		assertTrue(host.top() instanceof MainActivity);
		StandIn.post("/admin/approve", "mobile", "15017000001");
		// Leaving and reselecting Home makes it refetch the member, so the approval shows in the
		// entry text.
		host.tap("radio_button1");
		host.tap("radio_button0");
		host.until(() -> "我的侠客".equals(host.text("tv_xiake_entry")));
		host.tap("ly_xiake");
		assertTrue(host.top() instanceof MyBangZuShiActivity);
	}

	/** Logs in through the new LoginActivity (signing up first) with the fix at lat,113.30; MainActivity on top. */
	private void login(String mobile, String lat) throws Exception {
		// The location property must be set before LoginActivity starts, because the fix is read
		// from it as lat,113.30.
		System.setProperty("yunbang.location", lat + ",113.30");
		// Signing up first lets any mobile log in with the fixed password abc123.
		register(mobile);
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		host.type("edit_phone", mobile);
		host.type("edit_password", "abc123");
		host.tap("btn_login");
		host.until(() -> host.top() instanceof MainActivity);
	}

	/** The orders tab, then the detail of its first row. */
	private void openFirstNearby() throws Exception {
		host.tap("radio_button1");
		// More than 2 items means at least one row besides the list's header and footer.
		host.until(() -> ((ListView) host.find("listview")).getCount() > 2);
		// Position 1 is the first row after the header.
		host.tap("listview", 1);
	}

	/**
	 * Fills each publish field with a reward of 12.5 yuan, leaving the payment choice at its
	 * default.
	 */
	private void fill(String title) throws Exception {
		host.type("edit_title", title);
		host.type("edit_start_adress", "一号楼");
		host.type("edit_end_adress", "二号楼");
		host.type("edit_content", "帮忙取快递");
		host.type("edt_offline_payprice", "12.5");
	}

	private static void register(String mobile) throws IOException {
		// Registers only once per mobile, so the helpers can be called again for a member that
		// already exists.
		if (StandIn.member(mobile) == null) {
			StandIn.register(mobile, "abc123");
		}
	}

	/** Another member's app publishes an offline order of 8 yuan at lat,113.30. */
	private static void publish(String mobile, String title, String lat) throws IOException {
		// The reward is sent as 800, which the screens show as ￥8.00; only latitude varies, so
		// distance is set by lat alone.
		StandIn.post("/hubangpai/api/order/add", "token", StandIn.member(mobile).token, "orderType", "app", "payType", "xianxia",
				"helpTitle", title, "helpContent", "帮忙", "memberAddress", "一号楼", "receiveAddress", "二号楼", "rewardPrice",
				"800", "longitude", "113.30", "latitude", lat);
	}

	private static void send(String from, String to, String text) throws IOException {
		// The receiver is given by member number, not by mobile.
		StandIn.post("/hubangpai/api/message/send", "token", StandIn.member(from).token, "recieverMemberNo", StandIn.member(to).memberNo,
				"content", text);
	}
}
