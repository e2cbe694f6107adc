/*
 * Checks the old app's tab screens and the pages reached from Home and 我的: the unread badge, the
 * location fixes and banner, the hand-over, courier calls, the 侠客 application and ranking, the
 * album and the demo screen. Tests log in through login(), which registers the mobile first unless
 * the StandIn server already has it. takenOrder sets up an order accepted by an approved 侠客 and
 * returns the hand-over code from the publish reply. The location is given through the
 * yunbang.location system property, which is cleared after each test.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.view.MyPagerGalleryView;
import com.pritaria.testimagecirclemain.MainActivity;
import com.pritaria.testimagecirclemain.view.CircularImage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Issue 8: the old version's tabs, home, hand-over, courier call, 侠客 pages, album and the demo. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {

	/**
	 * A folder for the PNG photos the pickers are fed, removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Host host = new Host();

	@After
	public void tearDown() {
		// Clears the location so that later tests start without a fix.
		System.clearProperty("yunbang.location");
	}

	/** Logs in on the old LoginActivity (signing up through the stand-in first): the tabs, Home shown. */
	private void login(String mobile) throws Exception {
		// Tests may register a mobile themselves beforehand, so login registers only when the
		// member is missing.
		if (StandIn.member(mobile) == null) {
			StandIn.register(mobile, "123456");
		}
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		host.type("edt_login_phone", mobile);
		host.type("edt_login_pwd", "123456");
		host.tap("btn_login_user");
		host.until(() -> host.top() instanceof MainTabActivity);
	}

	private Activity tab() {
		return ((ActivityGroup) host.top()).getLocalActivityManager().getCurrentActivity();
	}

	/** An order of the publisher's, taken by the 侠客 (approved by the admin path); its hand-over code. */
	private String takenOrder(String publisher, String xiake) throws Exception {
		StandIn.register(publisher, "123456");
		StandIn.register(xiake, "123456");
		// The 侠客 is approved before accepting so that it is allowed to take the order.
		StandIn.post("/admin/approve", "mobile", xiake);
		// The publish reply's data field is the hand-over code. rewardPrice 8 later appears as a
		// balance of 800 and a score of 8.
		String code = new JSONObject(StandIn.post("/cloud/help/publish", "token", StandIn.member(publisher).token, "cloudHelpType", "0",
				"title", "取件 " + publisher, "myAddress", "东门", "toAddress", "西门", "content", "帮忙取件", "rewardPrice", "8",
				"price", "0", "paymentType", "2", "longitude", "0", "latitude", "0")).getString("data");
		// The order is found by its title, which is unique per publisher mobile.
		StandIn.post("/cloud/help/accept", "cloudHelpNo", StandIn.order("取件 " + publisher).no, "token", StandIn.member(xiake).token);
		return code;
	}

	/** The options menu as the action bar holds it. */
	private static Menu menuOf(View v) {
		// Searches depth first for the first ActionMenuView. The loop stops as soon as a child
		// returns a menu, and the result is null if there is none.
		Menu menu = v instanceof ActionMenuView ? ((ActionMenuView) v).getMenu() : null;
		for (int i = 0; menu == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			menu = menuOf(((ViewGroup) v).getChildAt(i));
		}
		return menu;
	}

	private File png() throws Exception {
		File f = tmp.newFile("photo.png");
		// A real 8x8 RGB image, so that image decoding succeeds.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	@Test
	public void theRadioButtonsSwitchTabsAndTheMessageTabCountsUnread() throws Exception {
		// The sender is registered here; login registers the receiver itself.
		StandIn.register("13780000002", "123456");
		login("13780000001");
		for (int i = 0; i < 2; i++) {
			StandIn.post("/cloud/message/send", "messageText", "你好", "recieverNo", StandIn.member("13780000001").memberNo, "token",
					StandIn.member("13780000002").token);
		}
		assertTrue(tab() instanceof HomeActivity);
		// The badge is INVISIBLE before the message tab loads the unread count, and shows 2 for
		// the two messages once it has.
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.mess_tip).getVisibility());
		host.tap("radio_button1");
		assertTrue(tab() instanceof MessageActivity);
		host.until(() -> host.top().findViewById(R.id.mess_tip).getVisibility() == View.VISIBLE);
		assertEquals("2", host.text("mess_tip"));
		host.tap("radio_button2");
		assertTrue(tab() instanceof LeaveActivity);
		// another screen over the tabs, closed by back: tab C again, and the closed screen left AppManager's stack
		Activity closed = host.start(new Intent(RuntimeEnvironment.getApplication(), MoneyBalanceActivity.class));
		host.back();
		assertTrue(tab() instanceof LeaveActivity);
		// The screen closed by back is no longer on AppManager's stack.
		assertFalse(AppManager.getInstance().getStack().contains(closed));
		host.tap("radio_button3");
		assertTrue(tab() instanceof YunBangOffLineHelpActivity);
		host.tap("radio_button4");
		assertTrue(tab() instanceof MoreMyselfActivity);
		host.tap("radio_button0");
		assertTrue(tab() instanceof HomeActivity);
	}

	@Test
	public void homeReportsEachFixRotatesItsBannerAndOpensTheFilmPage() throws Exception {
		// The property holds "latitude,longitude", which must reach the member's stored
		// coordinates.
		System.setProperty("yunbang.location", "23.1371,113.3701");
		login("13780000011");
		host.until(() -> StandIn.member("13780000011").latitude == 23.1371 && StandIn.member("13780000011").longitude == 113.3701);

		MyPagerGalleryView gallery = (MyPagerGalleryView) host.find("adgallery");
		assertEquals(3, gallery.getCount());
		assertEquals(3, ((LinearLayout) host.find("ovalLayout1")).getChildCount());
		int shown = gallery.getSelectedItemPosition();
		host.until(() -> gallery.getSelectedItemPosition() != shown);
		// The banner advances by one and wraps around after three: from position 2, the next is 0.
		assertEquals((shown + 1) % 3, gallery.getSelectedItemPosition());
		// the network is up (the host's sticky broadcast): the stand-in's banners (320x120; the local ones are 320x160)
		host.until(() -> {
			ImageView image = (ImageView) gallery.getSelectedView();
			return image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 120;
		});

		// This Home entry opens a WebViewActivity titled 看电影 on the film site.
		host.tap("layout_select_home");
		assertTrue(host.top() instanceof WebViewActivity);
		assertEquals("看电影", host.text("tvtitle_context"));
		assertEquals("http://www.wandafilm.com/", shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
		host.back();
		// back on Home, the fixes still reach the stand-in
		System.setProperty("yunbang.location", "23.1372,113.3702");
		// Fixes taken after returning from the web page still update the server.
		host.until(() -> StandIn.member("13780000011").latitude == 23.1372);
	}

	@Test
	public void theHandOverRefusesEmptyFieldsAndAWrongCodeThenCompletesTheOrder() throws Exception {
		String code = takenOrder("13780000021", "13780000022");
		login("13780000022");
		host.tap("layout_jiaojie_home");
		host.tap("btn_jiaojie_enter");
		assertEquals("请输入手机号码", host.toast());
		host.type("jd_mobile", "13780000021");
		host.tap("btn_jiaojie_enter");
		assertEquals("请输入交接密码", host.toast());
		// Appending 9 makes a wrong code for the right mobile.
		host.type("jd_password", code + "9");
		host.tap("btn_jiaojie_enter");
		host.until(() -> "手机号码或交接密码不正确".equals(host.toast()));
		// A wrong code keeps the hand-over screen open.
		assertTrue(host.top() instanceof JiaojieActivity);

		host.type("jd_password", code);
		host.tap("btn_jiaojie_enter");
		host.until(() -> host.top() instanceof MainTabActivity);
		assertEquals("交接成功", host.toast());
		// The reward of 8 is credited as 800 in hundredths.
		assertEquals(800, StandIn.member("13780000022").balance);
		// each submission's worker has ended
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				assertFalse(e.getClassName().startsWith(JiaojieActivity.class.getName()));
			}
		}
	}

	@Test
	public void eachCourierOfTheLayoutIsDialled() throws Exception {
		login("13780000041");
		host.tap("layout_send_home");
		// The courier group has 12 entries, and each one is dialled.
		assertEquals(12, ((RadioGroup) host.find("radiogroup_kuaidi")).getChildCount());
		for (int i = 0; i < 12; i++) {
			host.tap("radiogroup_kuaidi", i);
			host.tap("btn_info_album_submit");
			Intent call = host.intents.get(host.intents.size() - 1);
			// Each courier adds exactly one intent, a call to a number made only of digits.
			assertEquals(i + 1, host.intents.size());
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertTrue(call.getDataString(), call.getDataString().matches("tel:\\d+"));
		}
		// Index 1 is the second courier's number.
		assertEquals("tel:95338", host.intents.get(1).getDataString());
	}

	@Test
	public void aXiakeApplicationIsUnderReviewUntilTheAdminApprovesIt() throws Exception {
		login("13780000031");
		assertEquals("我要做侠客", host.text("my_xiake_text"));
		host.tap("layout_my_xiake");
		File photo = png();
		// The head photo and both sides of the certificate each take the same picked file.
		for (String id : new String[] { "re_headpic", "re_certificateFront", "re_certificateReverse" }) {
			host.tap(id);
			host.pick(photo);
		}
		host.type("edt_sq_explain", "我想帮忙");
		host.tap("cb_agree_term");
		host.tap("btn_info_album_submit");
		host.until(() -> host.top() instanceof MainTabActivity);
		assertEquals("侠客认证中", host.toast());
		// Applying sets cert to 1 and stores the explanation.
		assertEquals(1, StandIn.member("13780000031").cert);
		assertEquals("我想帮忙", StandIn.member("13780000031").desc);
		host.tap("radio_button4");
		host.until(() -> host.text("tv_myself_xiake_requisition_status").equals("侠客认证中"));

		// After admin approval, leaving the tab and coming back shows 我的侠客.
		StandIn.post("/admin/approve", "mobile", "13780000031");
		host.tap("radio_button0");
		host.tap("radio_button4");
		host.until(() -> host.text("tv_myself_xiake_requisition").equals("我的侠客"));
		// the app started again: the stored session opens the tabs, Home reads the stored certificateStatus
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		host.until(() -> host.top() instanceof MainTabActivity && tab() instanceof HomeActivity);
		assertEquals("我的侠客", host.text("my_xiake_text"));
		host.tap("layout_my_xiake");
		assertTrue(host.top() instanceof XiaKeMyEntryActivity);
	}

	@Test
	public void myXiakeShowsLevelRankScoreAndHistory() throws Exception {
		String code = takenOrder("13780000051", "13780000052");
		String token = StandIn.member("13780000052").token;
		StandIn.post("/cloud/help/submit", "mobile", "13780000051", "submitCode", code, "token", token);
		// The expected rank comes from the server's 侠客 endpoint, because it depends on other
		// members of the shared server.
		JSONObject xiake = new JSONObject(StandIn.post("/cloud/member/xiake", "token", token)).getJSONObject("data");
		login("13780000052");
		host.tap("layout_my_xiake");
		host.until(() -> host.text("tv_myxiake_level").length() > 0);
		// After one completed order, the level is 初级, the score is the reward of 8 and the history
		// is 1.
		assertEquals("初级", host.text("tv_myxiake_level"));
		assertEquals(xiake.getInt("rank") + "", host.text("tv_myxiake_rank"));
		assertEquals("8", host.text("tv_myxiake_score"));
		assertEquals("1", host.text("tv_myxiake_history"));
	}

	@Test
	public void theAlbumShowsAPickedPhoto() throws Exception {
		login("13780000061");
		host.tap("radio_button4");
		host.tap("tv_xiake_album");
		host.tap("img_album_select");
		host.pick(png());
		// One picked photo gives one grid entry and a drawable in the preview.
		assertEquals(1, ((GridView) host.find("gridview")).getCount());
		assertNotNull(((ImageView) host.find("img_album_show")).getDrawable());
	}

	@Test
	public void theDemoShowsItsRoundImageAndMenu() throws Exception {
		// The demo activity is started directly, outside the tabs.
		Activity demo = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertNotNull(((CircularImage) host.find("cover_user_photo")).getDrawable());
		// The demo's first menu item reads 设置.
		assertEquals("设置", menuOf(demo.getWindow().getDecorView()).getItem(0).getTitle());
	}
}
