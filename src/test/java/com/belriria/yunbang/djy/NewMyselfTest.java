/*
 * Drives the messages tab and the 我的 pages from end to end through Host, against the server data
 * read from StandIn's Store. Static helpers first build server state by calling the API as the app
 * does: register, approve as 侠客, publish, take and receipt. login then walks from LoginActivity to
 * MainActivity and stores the Host in a field that the screen helpers use, so login or a new Host
 * must come before any tap. Each test uses its own phone numbers, which keeps its members and
 * orders apart. Assertions check both what the screens show (texts, toasts, intents) and the
 * records in the Store.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belriria.utils.application.AppCore;
import com.belriria.yunbang.djy.activity.FaBuDetailActivity;
import com.belriria.yunbang.djy.activity.LoginActivity;
import com.belriria.yunbang.djy.activity.MainActivity;
import com.belriria.yunbang.djy.activity.MessageDetailActivity;
import com.belriria.yunbang.djy.activity.MyBalanceActivity;
import com.belriria.yunbang.djy.activity.MyBangZuShiActivity;
import com.belriria.yunbang.djy.activity.MyFaBuActivity;
import com.belriria.yunbang.djy.activity.MyMoneyWithDrawActivity;
import com.belriria.yunbang.djy.activity.MyXiaKeActivity;
import com.belriria.yunbang.djy.activity.MyselfInfoActivity;
import com.belriria.yunbang.djy.activity.MyselfInfoEditActivity;
import com.belriria.yunbang.djy.activity.MyselfInfoEditSexActivity;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.config.PushUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.Store;

/** Issue 12: the new version's messages and 我的 (profile, balance and withdraw, my orders, share, switch user). */
@RunWith(RobolectricTestRunner.class)
public class NewMyselfTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Null until login or a test creates it; open, confirm, rows, withdraw, edit and save all act
	 * on it.
	 */
	private Host host;

	/**
	 * Tests lock on the returned Store while they read its message list.
	 */
	private static Store store() throws Exception {
		return StandIn.server().store;
	}

	/** A new-dialect call made as the app makes it, with that member's token. */
	private static void api(String mobile, String path, String... nameValues) throws Exception {
		// The token pair goes first, followed by the caller's pairs; for example, api(m,
		// "message/send", "content", x) posts token, m's token, content, x to
		// /hubangpai/api/message/send.
		String[] p = new String[nameValues.length + 2];
		p[0] = "token";
		p[1] = StandIn.member(mobile).token;
		System.arraycopy(nameValues, 0, p, 2, nameValues.length);
		StandIn.post("/hubangpai/api/" + path, p);
	}

	private static Store.Member account(String mobile) throws Exception {
		// Every account shares the password 123456, the one login types.
		StandIn.register(mobile, "123456");
		return StandIn.member(mobile);
	}

	private static Store.Member xiake(String mobile) throws Exception {
		account(mobile);
		// Approval is what makes the member a 侠客; until then myself shows the level 游侠.
		StandIn.post("/admin/approve", "mobile", mobile);
		return StandIn.member(mobile);
	}

	/** An offline-paid order of the publisher's, at a spot of this test's own. */
	private static Store.Order publish(String mobile, String title, int rewardFen) throws Exception {
		// The order is paid offline with price and insurance at 0, so only the reward in fen
		// carries money.
		api(mobile, "order/add", "orderType", "app", "payType", "xianxia", "helpTitle", title, "helpContent", "内容",
				"memberAddress", "东门", "receiveAddress", "西门", "price", "0", "insurePrice", "0", "rewardPrice",
				String.valueOf(rewardFen), "longitude", "151.2", "latitude", "-33.9");
		// The order is looked up by its title, so every title a test publishes must be unique.
		return StandIn.order(title);
	}

	/** A 侠客 who earned that reward from an order of the publisher's. */
	private static void earned(String xiake, String publisher, int rewardFen) throws Exception {
		xiake(xiake);
		account(publisher);
		// Putting the earner's mobile in the title keeps it unique; taking the order and
		// confirming receipt credits the reward, so 2500 fen later shows as "25.00".
		Store.Order o = publish(publisher, "j12 " + xiake, rewardFen);
		api(xiake, "order/xiakeGain", "orderNo", o.no);
		api(publisher, "order/receipt", "orderNo", o.no);
	}

	/** Through the new LoginActivity to MainActivity. */
	private void login(String mobile) throws Exception {
		host = new Host();
		host.start(new Intent(app, LoginActivity.class));
		host.type("edit_phone", mobile);
		host.type("edit_password", "123456");
		host.tap("btn_login");
		host.until(() -> host.top() instanceof MainActivity);
	}

	/** Tab D, once member/info has answered. */
	private void myself() throws Exception {
		// radio_button3 is tab D; the level text stays empty until member/info has replied.
		host.tap("radio_button3");
		host.until(() -> host.text("tv_myself_level").length() > 0);
	}

	private void open(String id, Class<?> screen) throws Exception {
		host.tap(id);
		host.until(() -> screen.isInstance(host.top()));
	}

	private void confirm(String id) throws Exception {
		host.tap(id);
		// button1 is the id of the positive button in Android's AlertDialog, so this answers yes
		// to the dialog the first tap opened.
		host.tap("button1");
	}

	/** The items of the shown pull-to-refresh list. */
	private List<Object> rows() {
		ListAdapter a = ((ListView) host.find("listview")).getAdapter();
		// The pull-to-refresh list wraps its adapter with header and footer views, so the inner
		// adapter is used to count only the data rows.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < a.getCount(); i++) {
			rows.add(a.getItem(i));
		}
		return rows;
	}

	/** The live threads of java.util.Timer: MainActivity's 10-second poll is the app's only one. */
	private static long timers() {
		// java.util.Timer names its threads "Timer-" followed by a number, so counting those names
		// counts live timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private void withdraw(String yuan, String toast) throws Exception {
		host.type("edt_balance", yuan);
		host.tap("btn_commit");
		// Waits for this exact toast, so each call checks one outcome of the form.
		host.until(() -> toast.equals(host.toast()));
	}

	@Test
	public void messagesPageDeleteCallAndReply() throws Exception {
		Store.Member me = account("15100001201");
		account("15100001202");
		// Twelve messages are sent, which is two more than the first page of 10 shows.
		for (int i = 1; i <= 12; i++) {
			api("15100001202", "message/send", "recieverMemberNo", me.memberNo, "content", "j12 消息" + i);
		}
		login("15100001201");
		host.tap("radio_button2");
		host.until(() -> rows().size() == 10);
		// The newest message comes first.
		assertEquals("j12 消息12", ((MessageInfo) rows().get(0)).getContent());
		host.tap("delete_btn");
		host.until(() -> "消息删除成功".equals(host.toast()));
		assertEquals(9, rows().size());
		// Deleting hides the message but keeps it in the Store with toDeleted set.
		synchronized (store()) {
			assertTrue(store().messages.stream().anyMatch(g -> g.toDeleted && g.text.equals("j12 消息12")));
		}
		// Pulls at most 8 times and stops as soon as more than 10 rows are loaded.
		for (int i = 0; i < 8 && rows().size() < 11; i++) {
			host.pull("listview", false); // scrolls to the end, then pulls
		}
		host.until(() -> rows().size() >= 11);
		HashSet<String> contents = new HashSet<String>();
		for (Object m : rows()) {
			contents.add(((MessageInfo) m).getContent());
		}
		// 12 sent minus 1 deleted leaves 11, so 11 distinct contents is only possible if the next
		// page was added rather than the first page repeated.
		assertEquals("the next page, not the first again", 11, contents.size());
		confirm("bodadianhua_btn");
		// The call button dials the sender's number, so the last intent sent holds a tel: URI.
		assertEquals("tel:15100001202", host.intents.get(host.intents.size() - 1).getDataString());

		host.tap("listview", 1);
		assertTrue(host.top() instanceof MessageDetailActivity);
		host.tap("btn_send");
		// An empty reply is refused before any request is made.
		assertEquals("请输入消息内容", host.toast());
		host.type("edit_content", "j12 回复");
		host.tap("btn_send");
		host.until(() -> host.top() instanceof MainActivity);
		assertEquals("消息发送成功", host.toast());
		synchronized (store()) {
			// The first message in the Store is the reply that was just sent, addressed to the
			// original sender.
			Store.Message g = store().messages.get(0);
			assertEquals("j12 回复", g.text);
			assertEquals("15100001202", g.to.mobile);
		}
	}

	@Test
	public void myselfShowsLevelSexAndXiakeSharesAndSwitchesUser() throws Exception {
		// Counted before login so the MainActivity poll's timer thread can later be seen to end.
		long timers = timers();
		account("15100001211");
		login("15100001211");
		myself();
		assertEquals("游侠", host.text("tv_myself_level"));
		// The tab's content is an embedded activity, so the view is looked up in the
		// LocalActivityManager's current activity.
		assertEquals(View.GONE, ((ActivityGroup) host.top()).getLocalActivityManager().getCurrentActivity().findViewById(R.id.ly_bangzushi).getVisibility());
		ImageView sex = (ImageView) host.find("tv_myself_sex");
		assertEquals(R.drawable.xingbienan, shadowOf(sex.getDrawable()).getCreatedFromResId());

		StandIn.post("/admin/approve", "mobile", "15100001211");
		// The approval and the gender change are made on the server; leaving tab D and coming back
		// makes the page fetch them again.
		api("15100001211", "member/update", "sex", "0");
		host.tap("radio_button0");
		myself();
		host.until(() -> "侠客".equals(host.text("tv_myself_level")));
		assertEquals("我的侠客", host.text("tv_xiake_entry"));
		assertTrue(host.find("ly_bangzushi").isShown());
		// Sex 0 shows the xingbienv icon, the same value that
		// profileFieldAndGenderSavedShowOnReturn shows as 女.
		assertEquals(R.drawable.xingbienv, shadowOf(sex.getDrawable()).getCreatedFromResId());
		open("ly_xiake", MyBangZuShiActivity.class);
		assertEquals("我的侠客", host.text("app_title_context"));
		host.back();

		host.tap("ly_fenxiang");
		// Sharing wraps a send intent in a chooser, and the download text travels in the inner
		// intent's EXTRA_TEXT.
		Intent chooser = host.intents.get(host.intents.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("互帮派下载链接"));

		// A notification is posted first so that switching user can be shown to cancel it.
		PushUtil.PushNotify(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("15100001211", AppCore.getInstance_2().getSetting().getString("login_mobileNo", null));
		// Switching user must clear the saved mobile and password and the current member, and
		// cancel notification 1.
		confirm("ly_qiehuanyonghu");
		host.until(() -> host.top() instanceof LoginActivity);
		assertNull(AppCore.getInstance_2().getSetting().getString("login_mobileNo", null));
		assertNull(AppCore.getInstance_2().getSetting().getString("login_password", null));
		assertNull(Application.getInstance().getMember());
		assertNull("the notice is cancelled", shadowOf(nm).getNotification(1));
		// Waits until the timer count is back to its level before login.
		host.until(() -> timers() <= timers); // the closed MainActivity's poll has stopped
	}

	@Test
	public void profileFieldAndGenderSavedShowOnReturn() throws Exception {
		account("15100001221");
		login("15100001221");
		myself();
		open("img_setting_userheadimg", MyselfInfoActivity.class);
		open("relative_myselfmore_nickname", MyselfInfoEditActivity.class);
		host.type("edit_content", "张三丰");
		// Saving returns to MyselfInfoActivity, which must show the new nickname that the server
		// has already stored.
		open("btn_save", MyselfInfoActivity.class);
		assertEquals("张三丰", host.text("myselfmore_info_nickname"));
		assertEquals("张三丰", StandIn.member("15100001221").nickname);

		open("relative_myselfmore_sex", MyselfInfoEditSexActivity.class);
		// Choosing women is sent as sex 0.
		host.tap("d_my_women");
		open("btn_save", MyselfInfoActivity.class);
		assertEquals("性别更新成功", host.toast());
		assertEquals("女", host.text("myselfmore_info_sex"));
		assertEquals(0, StandIn.member("15100001221").sex);
	}

	private void edit(String title, String content) throws Exception {
		host.start(new Intent(app, MyselfInfoEditActivity.class).putExtra("edit_title", title).putExtra("edit_content", content));
	}

	private void save(String content, String toast) throws Exception {
		host.type("edit_content", content);
		host.tap("btn_save");
		assertEquals(toast, host.toast());
	}

	@Test
	public void editRefusesBadValuesAndSavesTheGenderSent() throws Exception {
		account("15100001222");
		login("15100001222");
		edit("昵称", "未填写");
		// The nickname rules are checked in order: not empty, Chinese characters only, then 2 to
		// 10 characters.
		save("", "请输入昵称");
		save("abc", "昵称只能是中文字");
		save("张", "昵称2~10个字");
		edit("手机号码", "15100001222");
		save("1510000", "手机号码格式不正确");
		edit("年龄", "未填写");
		// Age 0 and age 121 are both refused, so the age stays at its default of 0.
		save("0", "年龄的范围0~120");
		save("121", "年龄的范围0~120");
		assertEquals(0, StandIn.member("15100001222").age);

		edit("性别", "1");
		// The gender editor accepts the value typed as text and sends it as sex 0, updating both
		// the server and the cached member.
		host.type("edit_content", "0");
		host.tap("btn_save");
		host.until(() -> "性别更新成功".equals(host.toast()));
		assertEquals(0, StandIn.member("15100001222").sex);
		assertEquals(0, Application.getInstance().getMember().getSex());
	}

	@Test
	public void balanceInYuanThenWithdraw() throws Exception {
		// 2500 fen of reward makes a balance of 25.00 yuan.
		earned("15100001231", "15100001232", 2500);
		login("15100001231");
		myself();
		open("ly_yuer", MyBalanceActivity.class);
		host.until(() -> "25.00".equals(host.text("tv_balance")));
		assertEquals("(25.00元)", host.text("tv_leftbalance"));
		open("btn_yue_tixian", MyMoneyWithDrawActivity.class);
		assertEquals("25.00元", host.text("tvLeftBalance"));
		host.tap("radio_btn_zhifubao_pay");
		host.type("edtBankHolder", "李四");
		host.type("edtBankCardNo", "15100001231");
		// Withdrawing 15 yuan leaves 10.00 yuan, which is 1000 fen available.
		withdraw("15", "提现申请成功,请耐心等待");
		host.until(() -> host.top() instanceof MyBalanceActivity && "(10.00元)".equals(host.text("tv_leftbalance")));
		assertEquals(1000, StandIn.member("15100001231").available);
	}

	@Test
	public void withdrawRefusals() throws Exception {
		earned("15100001233", "15100001234", 2500);
		// A 1500 fen withdrawal is applied for before login, so the balance stays at 25.00 but
		// only 1000 fen remains available to withdraw.
		api("15100001233", "withdraw/apply", "applyAmt", "1500", "cardNo", "1", "bank", "zhifubao", "Holder", "李四");
		login("15100001233");
		host.start(new Intent(app, MyMoneyWithDrawActivity.class));
		host.tap("btn_commit");
		assertEquals("请输入提现金额（元）", host.toast());
		// 9.99 falls below the 10 yuan minimum and 5001 is above the 5000 cap, while 25.01 is over
		// the 25.00 balance.
		withdraw("9.99", "提现金额10元起，不超过5000元");
		withdraw("25.01", "提现金额不能大于账户余额");
		withdraw("5001", "提现金额10元起，不超过5000元");
		withdraw("20", "请选择提现方式");
		host.tap("radio_btn_zhifubao_pay");
		withdraw("20", "请输入支付宝账户姓名");
		host.type("edtBankHolder", "李四");
		withdraw("20", "请输入支付宝账号");
		host.type("edtBankCardNo", "15100001233");
		// The form is complete at this point, and 20 yuan passes the balance check but exceeds the
		// 10 yuan available.
		withdraw("20", "提现金额不能大于可提现余额");
		assertTrue(host.top() instanceof MyMoneyWithDrawActivity);
		assertEquals(1000, StandIn.member("15100001233").available);
	}

	@Test
	public void myPublishedOrdersCallMessageReceiptAndCancel() throws Exception {
		account("15100001241");
		Store.Member xiake = xiake("15100001242");
		// Two orders are published; only the 800 fen one is then taken by the 侠客.
		Store.Order taken = publish("15100001241", "j12 取件", 800), waiting = publish("15100001241", "j12 送件", 300);
		api("15100001242", "order/xiakeGain", "orderNo", taken.no);
		login("15100001241");
		myself();
		open("ly_fabu", MyFaBuActivity.class);
		host.until(() -> rows().size() == 2);

		// Position 2 opens the taken order, as the status and hand-over code checks confirm.
		host.tap("listview", 2);
		assertEquals("已被接单", host.text("txt_order_star"));
		assertEquals(taken.code, host.text("tv_submit_code"));
		confirm("ly_bodadianhua");
		assertEquals("tel:15100001242", host.intents.get(host.intents.size() - 1).getDataString());
		open("ly_send_message", MessageDetailActivity.class);
		host.back();
		confirm("btn_receipt");
		host.until(() -> host.top() instanceof MyFaBuActivity);
		assertEquals("确认收货成功", host.toast());
		assertEquals("complete", taken.state);
		// Confirming receipt completes the order and credits its 800 fen reward to the 侠客's
		// balance.
		assertEquals(800, xiake.balance);

		host.until(() -> rows().size() == 2);
		host.tap("listview", 1);
		assertEquals("等待接单", host.text("txt_order_star"));
		// An order still waiting to be taken offers no receipt button, only cancel.
		assertFalse(host.top().findViewById(R.id.ly_receipt).isShown());
		confirm("ly_quxiaodingdan");
		host.until(() -> host.top() instanceof MyFaBuActivity);
		assertEquals("订单取消成功", host.toast());
		// When the publisher cancels, the order state becomes memberCancelOrder.
		assertEquals("memberCancelOrder", waiting.state);
	}

	@Test
	public void myTakenOrderHidesTheCodeAndCanBeCancelled() throws Exception {
		account("15100001251");
		xiake("15100001252");
		Store.Order o = publish("15100001251", "j12 代买", 500);
		api("15100001252", "order/xiakeGain", "orderNo", o.no);
		login("15100001252");
		myself();
		open("ly_bangzushi", MyBangZuShiActivity.class);
		assertEquals("我的帮助", host.text("app_title_context"));
		host.until(() -> rows().size() == 1);
		host.tap("listview", 1);
		assertTrue(host.top() instanceof FaBuDetailActivity);
		assertEquals("已被接单", host.text("txt_order_star"));
		// The taker of an order sees no hand-over code, and cancelling leaves the state
		// xiakeCancelOrder.
		assertFalse("no hand-over code for the 侠客", host.top().findViewById(R.id.ly_jiaojiedan).isShown());
		confirm("ly_quxiaodingdan");
		host.until(() -> host.top() instanceof MyBangZuShiActivity);
		assertEquals("xiakeCancelOrder", o.state);
	}

	@Test
	public void myXiaKeOpensWithItsTitle() throws Exception {
		host = new Host();
		host.start(new Intent(app, MyXiaKeActivity.class));
		// The title is read from the string_xiake resource, so changing that resource also changes
		// what is expected here.
		assertEquals(app.getString(R.string.string_xiake), host.text("app_title_context"));
	}
}
