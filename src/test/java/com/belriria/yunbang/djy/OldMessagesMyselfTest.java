/*
 * Drives the old app's message tab and its 我的 tab end to end under Robolectric. Each test creates
 * accounts and orders by posting straight to the StandIn server, logs in through LoginActivity,
 * then taps views by id through a Host and checks both the screens and the server's Store records.
 * Store fields are read and written only inside in(), which holds the same store lock as StandIn's
 * own helpers. All tests share one server per JVM, so each test uses its own mobile numbers, and
 * clean() closes activities that earlier tests left on AppManager's stack.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.belriria.utils.manager.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.Store;

/** Issue 10: the old version's messages and "我的" (profile, my orders, help history, balance, share, switch user). */
@RunWith(RobolectricTestRunner.class)
public class OldMessagesMyselfTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh Host.
	 */
	private final Host host = new Host();

	@Before
	public void clean() {
		// killAllActivity is called only when AppManager already holds a stack; the null check
		// covers the case where none has been made yet.
		if (AppManager.getInstance().getStack() != null) {
			AppManager.getInstance().killAllActivity(); // the activities of earlier tests
		}
	}

	@After
	public void unpaid() {
		// Clears PayTask's paid flag after each test, so a payment outcome cannot carry into the
		// next test; the recharge test depends on the unpaid failure.
		PayTask.setPaid(false);
	}

	@Test
	public void messagesListOpenReplyAndDelete() throws Exception {
		// The other member sends and this member receives. The message row therefore belongs to
		// both, and each side's delete flag can be checked at the end.
		Store.Member me = account("13910000001"), other = account("13910000002");
		StandIn.post("/cloud/message/send", "token", other.token, "recieverNo", me.memberNo, "messageText", "下午三点取件");
		// Only the hour moves to 15, so the date stays today and the minutes and seconds stay as
		// they are now. The exact millis are then written onto the stored message so that the
		// detail screen's formatted date can be compared exactly.
		Calendar afternoon = Calendar.getInstance();
		afternoon.set(Calendar.HOUR_OF_DAY, 15);
		// Index 0 is the newest message. After the reply is sent, get(0) is the reply and get(1)
		// is the original.
		Store.Message got = in(() -> StandIn.server().store.messages.get(0));
		// got keeps pointing at the same Store object, so later reads of got.read see the server's
		// updates to it.
		in(() -> got.time = afternoon.getTimeInMillis());
		login("13910000001");
		host.tap("radio_button1");
		// mess_tip shows the unread count, which is 1 here for the single unread message.
		host.until(() -> tab() instanceof MessageActivity && shows("mess_tip", "1"));
		// Row 1 is the first message, because position 0 is a header row.
		host.tap("listview", 1);
		// The expected text comes from the same pattern, e.g. a date of today with 15 as the hour.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(got.time)), host.text("send_date"));
		host.until(() -> in(() -> got.read));
		// Submitting with empty content is refused with a toast and the screen stays open.
		host.tap("layout_send_submits");
		assertEquals("请输入消息内容", host.toast());
		host.type("mess_content", "好的");
		host.tap("layout_send_submits");
		// A successful send closes the reply screen and returns to the tabs.
		host.until(() -> host.top() instanceof MainTabActivity);
		assertEquals("好的", in(() -> StandIn.server().store.messages.get(0).text));
		// With no unread messages left, the badge is no longer VISIBLE; both INVISIBLE and GONE
		// pass this check.
		host.until(() -> host.top().findViewById(R.id.mess_tip).getVisibility() != View.VISIBLE);
		ListView list = (ListView) tab().findViewById(R.id.listview);
		// While the test holds the store's lock, the server cannot answer the deletes. Both rows
		// are therefore clicked and confirmed before any reply refreshes the list and shifts the
		// rows.
		synchronized (StandIn.server().store) { // the server answers late: both deletes are confirmed first
			// Rows 1 and 2 are the reply and the original; row 0 is the header.
			for (int row = 1; row <= 2; row++) {
				list.getChildAt(row).findViewById(R.id.delete_btn).performClick();
				// button1 is the confirm dialog's positive button.
				host.tap("button1");
			}
		}
		host.until(() -> list.getAdapter().getCount() == 2); // only the header and footer rows
		// The reply is marked deleted on its sender's side and the original on its receiver's
		// side, because this member sent one and received the other.
		assertTrue(in(() -> StandIn.server().store.messages.get(0).fromDeleted && StandIn.server().store.messages.get(1).toDeleted));
	}

	@Test
	public void myselfShowsTheMemberSharesAndSwitchesUser() throws Exception {
		Store.Member me = account("13910000011");
		in(() -> me.nickname = "云中客");
		login("13910000011");
		host.tap("radio_button4");
		host.until(() -> shows("tv_myself_name", "云中客"));
		// A member never approved as 侠客 shows the level 游侠; the balance test's approved taker
		// shows 侠客.
		assertEquals("游侠", host.text("tv_myself_level"));
		host.tap("tv_share");
		// Sharing goes through a chooser, so the share intent itself sits in the recorded intent's
		// EXTRA_INTENT.
		host.until(() -> !host.intents.isEmpty());
		Intent send = host.intents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("快来一起互帮互助"));
		host.tap("tvRestart");
		// Switching user asks for confirmation first; button1 confirms it, and the next screen is
		// LoginActivity.
		host.tap("button1");
		host.pass(1);
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void profileFieldsSaveAndShowOnReturn() throws Exception {
		account("13910000021");
		login("13910000021");
		host.tap("radio_button4");
		host.tap("layout_userinfo_headimg");
		// A new account shows 男 before any edit.
		host.until(() -> shows("myselfmore_info_sex", "男"));
		host.tap("relative_myselfmore_sex");
		host.tap("radiogroup_woman");
		// tv_titleMore saves the edit and returns to the profile screen.
		host.tap("tv_titleMore");
		host.until(() -> shows("myselfmore_info_sex", "女"));
		// The age is saved in a separate request; the next check shows that this save leaves the
		// saved gender as it was.
		host.tap("relative_myselfmore_age");
		host.type("edit_content", "30");
		host.tap("tv_titleMore");
		host.until(() -> shows("myselfmore_info_age", "30"));
		assertTrue("saving the age keeps the gender", shows("myselfmore_info_sex", "女"));
		// Reopening the gender editor preselects the saved 女, and saving it unchanged must not
		// fall back to 男.
		host.tap("relative_myselfmore_sex");
		host.tap("tv_titleMore");
		host.pass(1);
		assertTrue("saving the preselected 女 keeps it", shows("myselfmore_info_sex", "女"));
	}

	@Test
	public void myPublishedOrderShowsItsCodeChatCallAndCancels() throws Exception {
		Store.Member me = account("13910000031");
		// takenOrder returns the order published by me and accepted by the second mobile.
		Store.Order o = takenOrder(me, "13910000032");
		login("13910000031");
		host.tap("radio_button4");
		host.tap("more_myhelp_fabu");
		// 已被接单 marks the publisher's order as taken.
		host.until(() -> shows("promulgate_distant", "已被接单"));
		host.tap("listview", 1);
		// The publisher's detail screen shows the order's hand-over code.
		assertEquals(o.code, host.text("tvdetails_Tips"));
		host.tap("send_mess");
		// The chat screen is titled with the taker's mobile.
		assertEquals("To 13910000032", host.text("how_to_how"));
		host.back();
		host.tap("btn_call_phone");
		host.tap("button1");
		// Calling needs confirmation; after it, the first recorded intent dials the taker.
		assertEquals("tel:13910000032", host.intents.get(0).getDataString());
		host.tap("btn_fabu_cancel");
		host.tap("button1");
		host.until(() -> host.top() instanceof MoreMyselfFabuActivity && shows("promulgate_distant", "已被取消"));
		assertEquals("订单取消成功", host.toast());
		// Cancelling an order a 侠客 has taken counts toward cancelTimes, which is now 1.
		assertEquals(1, (int) in(() -> me.cancelTimes));
		// a third taken order cancelled freezes the account: signed out
		takenOrder(me, "13910000033");
		// Setting the count to 2 makes the next cancel the third.
		in(() -> me.cancelTimes = 2);
		host.back();
		host.tap("more_myhelp_fabu");
		host.until(() -> shows("promulgate_distant", "已被接单"));
		host.tap("listview", 1);
		host.tap("btn_fabu_cancel");
		host.tap("button1");
		// The third cancel of a taken order signs the member out, back to LoginActivity.
		host.until(() -> host.top() instanceof LoginActivity);
		assertEquals("被侠客接手的订单已累计取消三次,您的帐号已被冻结", host.toast());
	}

	@Test
	public void helpHistoryListsTheOrdersITookAndOpensOne() throws Exception {
		// The taker logs in here, not the publisher, so the list holds orders this account
		// accepted.
		takenOrder(account("13910000041"), "13910000042");
		login("13910000042");
		host.tap("radio_button4");
		host.tap("more_myhelp_record");
		// The title is "J10取件" plus the publisher's mobile, as takenOrder builds it.
		host.until(() -> shows("promulgate_title", "J10取件13910000041"));
		host.tap("listview", 1);
		// An order taken by this member opens in YunBangJieDanActivity.
		assertTrue(host.top() instanceof YunBangJieDanActivity);
		assertEquals("J10取件13910000041", host.text("promulgate_title"));
	}

	@Test
	public void balanceFromAHandOverWithdrawsAndRechargeIsUnpaid() throws Exception {
		Store.Member publisher = account("13910000051");
		Store.Order o = takenOrder(publisher, "13910000052");
		// Submitting the hand-over code completes the order and credits the reward of 5 to the
		// taker.
		StandIn.post("/cloud/help/submit", "token", o.taker.token, "mobile", "13910000051", "submitCode", o.code);
		login("13910000052");
		host.tap("radio_button4");
		// Balance is kept in hundredths: 500 in the store shows as ￥5.
		host.until(() -> shows("tv_mybalance", "￥5"));
		// Spent: when the balance is 0, tv_mybalance is empty rather than ￥0.
		in(() -> o.taker.balance = 0); // spent: back on the tab, no balance shows
		// Going to Home and back makes the tab read the balance again.
		host.tap("radio_button0");
		host.tap("radio_button4");
		host.until(() -> shows("tv_mybalance", ""));
		in(() -> o.taker.balance = 500);
		host.tap("radio_button0");
		host.tap("radio_button4");
		host.until(() -> shows("tv_mybalance", "￥5"));
		// takenOrder approved this member through the admin path, so the level is 侠客 and the link
		// reads 我的侠客.
		assertEquals("侠客", host.text("tv_myself_level"));
		assertEquals("我的侠客", host.text("tv_myself_xiake_requisition"));
		host.tap("layout_balance");
		host.until(() -> shows("tv_leftbalance", "￥5"));
		host.tap("btn_withdraw");
		// Withdrawing 3 of the ￥5 leaves ￥2 available, while tv_balance still shows the full ￥5.
		withdraw("3");
		host.until(() -> host.top() instanceof MoneyBalanceActivity && shows("tv_leftbalance", "￥2"));
		assertEquals("￥5", host.text("tv_balance"));
		// The recharge screen is started directly. PayTask is not marked paid, so the payment ends
		// on the failure toast.
		host.start(new Intent(RuntimeEnvironment.getApplication(), MoneyRechargeActivity.class));
		host.type("edt_price", "10");
		host.tap("btn_recharge");
		host.until(() -> "支付失败，请稍后重试".equals(host.toast()));
	}

	@Test
	public void editScreenRefusesBadFieldsSavesGenderAndWithdrawalOverTheBalanceIsRefused() throws Exception {
		Store.Member me = account("13910000061");
		// Sex starts at 0, so the later save to 1 shows up as a change in the store.
		in(() -> me.sex = 0);
		// Writes the token into the preferences file LoginActivity stores the session in, so the
		// edit screens run as this member without a login.
		RuntimeEnvironment.getApplication().getSharedPreferences("df5G32pV4", 0).edit().putString("token", me.token).commit();
		// Each row holds the edit_title, the edit_content and the toast expected on save. For
		// example, "abc" is refused as not Chinese and "侠" is refused as one character against the
		// 2 to 10 rule.
		String[][] refused = { { "昵称", "", "请输入昵称" }, { "昵称", "abc", "昵称只能是中文字" }, { "昵称", "侠", "昵称2~10个字" },
				{ "手机号码", "1391000", "手机号码格式不正确" }, { "年龄", "121", "年龄的范围0~120" }, { "年龄", "0", "年龄的范围0~120" } };
		for (String[] r : refused) {
			host.start(new Intent(RuntimeEnvironment.getApplication(), MoreMyselfInfoEditActivity.class)
					.putExtra("edit_title", r[0]).putExtra("edit_content", r[1]));
			host.tap("tv_titleMore");
			assertEquals(r[2], host.toast());
			// A refused value keeps the edit screen open.
			assertFalse(host.top().isFinishing());
			host.back();
		}
		host.start(new Intent(RuntimeEnvironment.getApplication(), MoreMyselfInfoEditActivity.class)
				.putExtra("edit_title", "性别").putExtra("edit_content", "1"));
		host.tap("tv_titleMore");
		// The gender editor's content "1" is saved as sex 1.
		host.until(() -> in(() -> me.sex == 1));
		// Saving the gender leaves the age at 0.
		assertEquals(0, (int) in(() -> me.age));
		// 500 in the store is ￥5 available, so asking for 6 yuan is over the limit.
		in(() -> me.available = 500);
		host.start(new Intent(RuntimeEnvironment.getApplication(), MoneyWithDrawActivity.class));
		withdraw("6");
		host.until(() -> "提现金额不能大于可提现余额".equals(host.toast()));
		// The refused withdrawal leaves the available amount unchanged.
		assertEquals(500, (long) in(() -> me.available));
	}

	/**
	 * Fills the withdrawal form and submits it; only the amount changes between calls, and the
	 * bank fields are fixed.
	 */
	private void withdraw(String yuan) throws Exception {
		host.type("edt_balance", yuan);
		host.type("edtBankNum", "工商银行");
		host.type("edtBankCardNo", "6222020000000000");
		host.type("edtBankHolder", "张三");
		host.tap("btn_withdraw_submit");
	}

	/** An order published by that member as the old app publishes (offline pay), taken by a new 侠客 with that mobile. */
	private static Store.Order takenOrder(Store.Member publisher, String xiake) throws Exception {
		// reward and rewardPrice are 5, which becomes the taker's ￥5 (500 in the store) once the
		// order is handed over.
		StandIn.post("/cloud/help/publish", "token", publisher.token, "cloudHelpType", "0", "title", "J10取件" + publisher.mobile,
				"myAddress", "东门", "toAddress", "西门", "content", "帮我取快递", "reward", "5", "rewardPrice", "5", "price", "20",
				"paymentType", "2", "longitude", "106.51", "latitude", "29.61");
		// Index 0 is the order just published.
		Store.Order o = in(() -> StandIn.server().store.orders.get(0));
		String token = account(xiake).token;
		// The taker is approved before accepting, which makes it a 侠客 that can take the order.
		StandIn.post("/admin/approve", "mobile", xiake);
		StandIn.post("/cloud/help/accept", "token", token, "cloudHelpNo", o.no);
		return o;
	}

	private static Store.Member account(String mobile) throws Exception {
		// Every account gets the password abc123, which login types.
		StandIn.register(mobile, "abc123");
		return StandIn.member(mobile);
	}

	private void login(String mobile) throws Exception {
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		host.type("edt_login_phone", mobile);
		host.type("edt_login_pwd", "abc123");
		host.tap("btn_login_user");
		// Login ends once the tab host is on top.
		host.until(() -> host.top() instanceof MainTabActivity);
	}

	private Activity tab() {
		// MainTabActivity is an ActivityGroup; this returns the activity of the selected tab.
		return ((ActivityGroup) host.top()).getLocalActivityManager().getCurrentActivity();
	}

	/** Whether the view is on screen with that text (false while it is missing or hidden). */
	private boolean shows(String id, String s) {
		// host.text throws IllegalArgumentException for a missing or hidden view. Catching it lets
		// shows() be used as a wait condition before the view exists.
		try {
			return host.text(id).equals(s);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** Reads or writes the stand-in's store as its requests do, under its lock. */
	private static <T> T in(Callable<T> c) throws Exception {
		synchronized (StandIn.server().store) {
			return c.call();
		}
	}
}
