/*
 * Drives the start screen, log in, two-step sign-up and two-step password reset through
 * Robolectric, with StandIn as the server. Small helpers start a screen, wait for one, tap
 * btn_commit and wait for a toast, and fetch the SMS code StandIn recorded for a mobile. Tests
 * check both the refusal toasts, in the order the screens check their fields, and what ends up
 * stored: the session token, the saved login in AppSetting, and the member's password on the
 * server.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belriria.utils.application.AppCore;
import com.belriria.utils.setting.AppSetting;
import com.belriria.yunbang.djy.activity.GuideActivity;
import com.belriria.yunbang.djy.activity.LoginActivity;
import com.belriria.yunbang.djy.activity.MainActivity;
import com.belriria.yunbang.djy.activity.RegisterOneActivity;
import com.belriria.yunbang.djy.activity.RegisterTwoActivity;
import com.belriria.yunbang.djy.activity.RetrievePasswordOneActivity;
import com.belriria.yunbang.djy.activity.RetrievePasswordTwoeActivity;
import com.belriria.yunbang.djy.activity.StartActivity;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.enums.EntryStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: the new version's start, log in, sign up and password reset. */
@RunWith(RobolectricTestRunner.class)
public class NewSignInTest {

	private final Host host = new Host();

	private void start(Class<?> screen) throws Exception {
		host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private void shows(Class<?> screen) throws Exception {
		// Waits rather than asserting at once, since screens open after server replies or splash
		// delays.
		host.until(() -> screen.isInstance(host.top()));
	}

	private void refuses(String toast) throws Exception {
		host.tap("btn_commit");
		// Waits because some refusals come back from the server after the tap, not at once.
		host.until(() -> toast.equals(host.toast()));
	}

	/** Types the mobile, asks for the code and types what the stand-in texted. */
	private void code(String mobile) throws Exception {
		host.type("edtphone", mobile);
		host.tap("register_btn_get_code");
		host.until(() -> "短信验证码已发送".equals(host.toast()));
		// The code typed is the one StandIn generated for this mobile when the request went
		// through.
		host.type("edt_validate_code", StandIn.server().smsCode(mobile));
	}

	private void password(String password, String confirm) throws Exception {
		host.type("password_new", password);
		host.type("password_new_confirm", confirm);
	}

	@Test
	public void startShowsTheGuideFirstThenLogsInWithALoginOfTheLast30Days() throws Exception {
		StandIn.register("13600000071", "pass71");
		start(StartActivity.class);
		// With no saved settings, the first start shows the guide.
		shows(GuideActivity.class);

		AppSetting setting = AppCore.getInstance_2().getSetting();
		setting.putBoolean("isFirstStart", false);
		setting.putString("login_mobileNo", "13600000071");
		setting.putString("login_password", "pass71");
		// A login from exactly 30 days ago is still accepted; the L keeps 30 × 86,400,000 =
		// 2,592,000,000 ms from overflowing int.
		setting.putString("login_last_date", String.valueOf(System.currentTimeMillis() - 30L * 86400000));
		start(StartActivity.class);
		shows(MainActivity.class);
		assertEquals("13600000071", Application.getInstance().getMember().getMobileNo());
		// The auto-login loads the member from the server, and a new member has no certificate.
		assertEquals(EntryStatus.no, Application.getInstance().getMember().getCertificateStatus());

		// At 32 days the saved login has expired, so the start screen sends the user to
		// LoginActivity.
		setting.putString("login_last_date", String.valueOf(System.currentTimeMillis() - 32L * 86400000));
		start(StartActivity.class);
		shows(LoginActivity.class);
	}

	@Test
	public void backOnTheSplashOpensNothingLater() throws Exception {
		start(StartActivity.class);
		host.back();
		host.pass(3);
		// Backing out during the splash means its delayed start finds nothing to open, even after
		// 3 s.
		assertNull(host.top());
	}

	@Test
	public void logInChecksTheFieldsThenKeepsTheLoginAndOpensMain() throws Exception {
		StandIn.register("13600000072", "pass72");
		start(LoginActivity.class);
		host.tap("btn_login");
		assertEquals("请输入手机号", host.toast());
		// Ten digits pass the empty check, so the next refusal is for the missing password; the
		// format is checked only once both fields are filled.
		host.type("edit_phone", "1360000007");
		host.tap("btn_login");
		assertEquals("请输入密码", host.toast());
		host.type("edit_password", "wrong");
		host.tap("btn_login");
		assertEquals("请输入正确的手机号", host.toast());
		host.type("edit_phone", "13600000072");
		host.tap("btn_login");
		// A wrong password is refused by the server, so the toast arrives after a wait.
		host.until(() -> "手机号或密码错误".equals(host.toast()));

		host.type("edit_password", "pass72");
		host.tap("btn_login");
		shows(MainActivity.class);
		assertNotNull(Application.getInstance().getToken());
		assertEquals(Application.getInstance().getToken(), StandIn.member("13600000072").token);
		AppSetting setting = AppCore.getInstance_2().getSetting();
		assertEquals("13600000072", setting.getString("login_mobileNo", null));
		assertEquals("pass72", setting.getString("login_password", null));
		// The saved last-login time must be within a minute of now.
		assertFalse(System.currentTimeMillis() - Long.parseLong(setting.getString("login_last_date", "0")) > 60000);
	}

	@Test
	public void signUpSendsAndChecksTheCodeThenRegistersAndOpensMain() throws Exception {
		start(RegisterOneActivity.class);
		code("13600000073");
		host.tap("cb_agree_term");
		host.tap("tv_register_two_web");
		// The terms screen loads its page from the app's assets.
		assertEquals("file:///android_asset/tv_register.html", shadowOf((WebView) host.find("webview_terms")).getLastLoadedUrl());
		host.back();
		host.tap("btn_commit");
		shows(RegisterTwoActivity.class);
		password("pass73", "pass73");
		host.tap("btn_commit");
		shows(MainActivity.class);
		assertEquals("13600000073", Application.getInstance().getMember().getMobileNo());
		// Sign-up ends logged in: the app holds the token StandIn issued and saves the password
		// for the next start.
		assertEquals(StandIn.member("13600000073").token, Application.getInstance().getToken());
		assertEquals("pass73", AppCore.getInstance_2().getSetting().getString("login_password", null));
	}

	@Test
	public void signUpRefusesMissingFieldsAWrongCodeBadPasswordsAndATakenMobile() throws Exception {
		StandIn.register("13600000074", "pass74");
		start(RegisterOneActivity.class);
		refuses("请输入手机号");
		host.type("edtphone", "1360000007");
		refuses("请输入验证码");
		host.tap("register_btn_get_code");
		assertEquals("请输入正确的手机号", host.toast());
		// A code is typed so that the next commit reaches the format check on the ten-digit
		// mobile.
		host.type("edt_validate_code", "000000");
		refuses("请输入正确的手机号");
		host.type("edtphone", "13600000074");
		refuses("请同意并接受《注册服务条款》");
		host.tap("cb_agree_term");
		// A wrong code is refused only after the terms box is ticked, so the terms check comes
		// before the code check.
		refuses("验证码错误");

		code("13600000074");
		host.tap("btn_commit");
		shows(RegisterTwoActivity.class);
		refuses("请输入密码（至少6位）");
		password("pass7", "");
		// pass7 has five characters, one short of the minimum.
		refuses("密码长度至少6位");
		password("pass74", "");
		refuses("请再次输入密码");
		password("pass74", "pass75");
		refuses("两次输入密码不一致");
		password("pass75", "pass75");
		// The first step accepts a registered mobile, and the server refuses it only at the second
		// step, leaving the old password in place.
		refuses("该手机号已注册");
		assertEquals("pass74", StandIn.member("13600000074").password);
	}

	@Test
	public void resetThePasswordWithTheCodeThenBackToLogin() throws Exception {
		StandIn.register("13600000075", "pass75");
		start(RetrievePasswordOneActivity.class);
		code("13600000075");
		host.tap("btn_commit");
		shows(RetrievePasswordTwoeActivity.class);
		password("new075", "new075");
		host.tap("btn_commit");
		shows(LoginActivity.class);
		assertEquals("密码修改成功", host.toast());
		// The reset changes the password held by StandIn, and the app returns to LoginActivity.
		assertEquals("new075", StandIn.member("13600000075").password);
	}

	@Test
	public void resetRefusesAWrongCodeAndAnUnknownMobile() throws Exception {
		start(RetrievePasswordOneActivity.class);
		host.type("edtphone", "13600000076");
		host.type("edt_validate_code", "000000");
		refuses("验证码错误");
		// A code is still sent for an unregistered mobile; the server refuses only at the second
		// step.
		code("13600000076");
		host.tap("btn_commit");
		shows(RetrievePasswordTwoeActivity.class);
		password("new076", "new076");
		refuses("该手机号未注册");
	}
}
