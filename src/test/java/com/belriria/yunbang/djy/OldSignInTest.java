/*
 * Exercises the old sign-in flows against the StandIn server: log in, sign up with a texted code,
 * reset a password and sign out. Screens are driven by view id through Host. Each test registers
 * its own mobile, so tests sharing the one server do not collide. Each SMS code a screen needs is
 * read back from the server with smsCode. The session is kept in the app's shared preferences,
 * which prefs() opens so tests can check or overwrite what login stored.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.belriria.yunbang.djy.activity.RetrievePasswordOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 6: sign in, sign up, find the password and sign out in the old version. */
@RunWith(RobolectricTestRunner.class)
public class OldSignInTest {

	private final Host host = new Host();

	private SharedPreferences prefs() {
		// The same preferences file the login writes: token, usernames, memberNo, role and
		// certificateStatus.
		return RuntimeEnvironment.getApplication().getSharedPreferences("df5G32pV4", Context.MODE_PRIVATE);
	}

	private void openLogin() throws Exception {
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	private void logIn(String mobile, String password) throws Exception {
		host.type("edt_login_phone", mobile);
		host.type("edt_login_pwd", password);
		host.tap("btn_login_user");
	}

	private void toast(final String text) throws Exception {
		// Used for toasts that appear only after a server reply, unlike validation toasts, which
		// are asserted right after the tap.
		host.until(() -> text.equals(host.toast()));
	}

	@Test
	public void logInStoresTheSessionAndAStoredTokenGoesStraightToTheTabs() throws Exception {
		StandIn.register("13500000001", "secret1");
		openLogin();
		logIn("13500000001", "secret1");
		host.until(() -> host.top() instanceof MainTabActivity);
		SharedPreferences p = prefs();
		assertEquals(StandIn.server().store.byMobile("13500000001").token, p.getString("token", null));
		assertEquals("13500000001", p.getString("usernames", null));
		assertEquals(StandIn.server().store.byMobile("13500000001").memberNo, p.getString("memberNo", null));
		// A new member has role 0 and certificateStatus 0; the -1 default would reveal a missing
		// key.
		assertEquals(0, p.getInt("role", -1));
		assertEquals(0, p.getInt("certificateStatus", -1));

		// With a token stored, LoginActivity goes straight to the tabs without the form.
		openLogin();
		host.until(() -> host.top() instanceof MainTabActivity);
	}

	@Test
	public void afterSwitchingUserOrALoginTimeoutTheLoginScreenStays() throws Exception {
		StandIn.register("13500000002", "secret2");
		openLogin();
		logIn("13500000002", "secret2");
		host.until(() -> host.top() instanceof MainTabActivity);
		host.tap("radio_button4");
		host.tap("tvRestart");
		host.tap("button1");
		// After the switch is confirmed, the login screen stays on top instead of moving on to the
		// tabs.
		host.pass(1);
		assertTrue(host.top() instanceof LoginActivity);

		// a token the server no longer knows: the 云帮 tab's timeout dialog signs out
		prefs().edit().putString("token", "expired").commit();
		openLogin();
		host.until(() -> host.top() instanceof MainTabActivity);
		host.tap("radio_button3");
		// The timeout dialog appears once that request's reply arrives.
		host.until(() -> host.dialog() != null);
		host.tap("button1");
		host.pass(1);
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void signUpWithTheTextedCodeThenTheNewAccountLogsIn() throws Exception {
		openLogin();
		host.tap("tv_register_user");
		host.type("edtphone", "13500000003");
		host.tap("register_btn_get_code");
		toast("短信验证码已发送");
		// The code button turns into a countdown after a successful send.
		host.until(() -> ((android.widget.TextView) host.find("register_btn_get_code")).getText().toString().endsWith("秒后可重新发送"));
		// The code is read from the server, so it matches what the registration check expects.
		host.type("edt_validate_code", StandIn.server().smsCode("13500000003"));
		host.tap("register_btn_next");
		host.until(() -> host.top() instanceof RegisterTwoActivity);
		host.tap("tv_register_two_web");
		WebView terms = (WebView) host.find("webview_terms");
		// The terms dialog loads a bundled asset page.
		assertEquals("file:///android_asset/xxoo.html", shadowOf(terms).getLastLoadedUrl());
		// button2 closes the terms dialog so the form can be filled in.
		host.tap("button2");
		host.type("edt_pwd", "secret3");
		host.type("edt_config_pwd", "secret3");
		host.tap("cb_agree_term");
		host.tap("register_btn_submit");
		toast("注册成功,请登录");
		host.until(() -> host.top() instanceof LoginActivity);
		logIn("13500000003", "secret3");
		host.until(() -> host.top() instanceof MainTabActivity);
	}

	@Test
	public void theFoundPasswordLogsInOnTheOldLogin() throws Exception {
		StandIn.register("13500000004", "secret4");
		openLogin();
		host.tap("tv_find_pwd");
		assertTrue(host.top() instanceof RetrievePasswordOneActivity);
		host.type("edtphone", "13500000004");
		host.tap("register_btn_get_code");
		toast("短信验证码已发送");
		host.type("edt_validate_code", StandIn.server().smsCode("13500000004"));
		host.tap("btn_commit");
		host.type("password_new", "newer4");
		host.type("password_new_confirm", "newer4");
		host.tap("btn_commit");
		// The reset flow ends on the LoginActivity in the activity package, not the one under
		// test, so the old login is opened again below.
		host.until(() -> host.top() instanceof com.belriria.yunbang.djy.activity.LoginActivity);

		openLogin();
		logIn("13500000004", "newer4");
		host.until(() -> host.top() instanceof MainTabActivity);
	}

	@Test
	public void theSignInScreensRefuseBadInput() throws Exception {
		StandIn.register("13500000005", "secret5");
		openLogin();
		// With both fields empty, the mobile is checked first.
		host.tap("btn_login_user");
		assertEquals("请输入手机号码", host.toast());
		logIn("13500000005", "");
		assertEquals("请输入密码", host.toast());
		// A wrong password passes the local checks and is refused by the server, so its toast
		// comes later.
		logIn("13500000005", "wrong5");
		toast("手机号或密码错误");

		host.tap("tv_register_user");
		// Ten digits fail the format check before any SMS is sent.
		host.type("edtphone", "1350000000");
		host.tap("register_btn_get_code");
		assertEquals("手机号码格式不正确", host.toast());
		host.type("edtphone", "13500000005");
		host.tap("register_btn_get_code");
		toast("短信验证码已发送");
		// "x" is not the sent code, so the server refuses it.
		host.type("edt_validate_code", "x");
		host.tap("register_btn_next");
		toast("验证码错误");
		host.type("edt_validate_code", StandIn.server().smsCode("13500000005"));
		host.tap("register_btn_next");
		host.until(() -> host.top() instanceof RegisterTwoActivity);
		// The checks come in order: length (5 characters is under 6), then agreement to the terms,
		// then matching passwords, and last the server's already-registered refusal.
		host.type("edt_pwd", "12345");
		host.tap("register_btn_submit");
		assertEquals("密码长度至少6位", host.toast());
		host.type("edt_pwd", "secret5");
		host.type("edt_config_pwd", "secret6");
		host.tap("register_btn_submit");
		assertEquals("请同意《注册服务条款》", host.toast());
		host.tap("cb_agree_term");
		host.tap("register_btn_submit");
		assertEquals("两次输入密码不一致", host.toast());
		host.type("edt_config_pwd", "secret5");
		host.tap("register_btn_submit");
		toast("该手机号已注册");
		// The refused sign-up leaves the second sign-up screen on top.
		assertTrue(host.top() instanceof RegisterTwoActivity);
	}
}
