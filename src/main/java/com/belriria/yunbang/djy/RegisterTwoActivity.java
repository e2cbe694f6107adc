/*
 * Final registration step: it takes phone and code from the extras sent by RegisterOneActivity,
 * checks the password fields and the terms checkbox, then posts a RegisterBean on a worker thread.
 * On status 1 it saves the returned token in private SharedPreferences and sends 200, which toasts
 * success and closes this activity and RegisterOneActivity; on any other status the server's "msg"
 * travels in msg.obj and is shown as a toast. Tapping the terms text opens a dialog whose WebView
 * shows a bundled asset page. SharedPer must run before any submit, because the worker thread
 * writes through editor.
 */
package com.belriria.yunbang.djy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.RegisterBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * @ClassName: RegisterTwoActivity
 * @Description: 注册(设置密码)
 */
@SuppressLint("SetJavaScriptEnabled")
public class RegisterTwoActivity extends BaseActivity implements
		View.OnClickListener {
	CheckBox cbAgree;
	EditText edtPWD, edtConfirmPWD;

	Button btnSubmit;
	Intent intent;
	/**
	 * confirmPwd is a field so the worker thread can read it; by the time it is sent, it equals
	 * pwd.
	 */
	String phone, code, confirmPwd;
	TextView tvRegTerms;
	SharedPreferences.Editor editor;
	SharedPreferences shared;
	/**
	 * Every message, whatever its code, also toasts msg.obj when that is set; message 200 comes
	 * from sendEmptyMessage, has no obj and shows only the success toast.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				CommonUtils.toast(getApplicationContext(), "注册成功,请登录");
				// Closes both registration screens so the user lands on whatever screen sat
				// beneath them.
				AppManager.getInstance().killActivity(RegisterTwoActivity.this);
				AppManager.getInstance().killActivity(RegisterOneActivity.class);
				break;
			default:
				break;
			}

			String mMsg = (String) msg.obj;
			if(mMsg!=null){
				CommonUtils.toast(getApplicationContext(), mMsg);
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		// Must come before any submit, because the worker thread stores the token through editor.
		SharedPer();//共享参数实例化
		getIntentData();
		initTitleBar();
		initView();
	}

	private void getIntentData() {
		intent = getIntent();
		phone = intent.getStringExtra("phone");
		// getStringExtra returns null for a missing extra, so phone and code are null if this
		// screen is opened without them.
		code = getIntent().getStringExtra("code");
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		
			
		btnSubmit = (Button) findViewById(R.id.register_btn_submit);
		tvRegTerms = (TextView) findViewById(R.id.tv_register_two_web);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree_term);
		edtPWD = (EditText) findViewById(R.id.edt_pwd);
		edtConfirmPWD = (EditText) findViewById(R.id.edt_config_pwd);
		btnSubmit.setOnClickListener(this);
		// The anchor is rendered as styled text only; no movement method is set, so a tap goes to
		// onClick, which opens the terms dialog.
		tvRegTerms
				.setText(Html
						.fromHtml("<a href='http://www.baidu.com'>《注册服务条款》</a>"));
		// setFlags replaces every existing paint flag with ANTI_ALIAS_FLAG alone.
		tvRegTerms.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		tvRegTerms.getPaint().setAntiAlias(true);// 抗锯齿
		tvRegTerms.setOnClickListener(this);
	}

	private void dialogShow() {
		// 构建一个View用来显示WebView
		View view = getLayoutInflater().inflate(R.layout.service_terms, null);
		final WebView mWebView = (WebView) view
				.findViewById(R.id.webview_terms);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("gbk");// 设置页面字符编码
		// Returning true after loadUrl keeps link navigation inside this WebView instead of
		// handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("webview", "url = " + url);
				view.loadUrl(url); // 加载url
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 加载出错时改为显示本地条款页面
				mWebView.loadUrl("file:///android_asset/xxoo.html");
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("onPageStarted", url);
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				Log.i("onPageFinished", url);
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl("file:///android_asset/xxoo.html");
		Dialog dialog = new AlertDialog.Builder(this).setView(view)
				.setTitle("云帮服务条款")
				.setNegativeButton("确  认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {

					}
				}).create();

		dialog.show();
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(RegisterTwoActivity.this, R.id.img_back,
				this);
		TextView tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.register));
	}

	@Override
	public void onClick(View view) {
		// 隐藏软键盘
		hideKeyboard();
		switch (view.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.tv_register_two_web:// 服务条款
			dialogShow();
			break;
		case R.id.register_btn_submit:// 提交注册
			// Checks run in order: empty, shorter than 6, confirmation empty, terms, then match;
			// for example, "abc12" has length 5 and stops at the length check.
			final String pwd = edtPWD.getText().toString().trim();
			confirmPwd = edtConfirmPWD.getText().toString().trim();

			if (pwd.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入密码");
				return;
			}
			if (pwd.trim().length() < 6) {
				CommonUtils.toast(getApplicationContext(), "密码长度至少6位");
				return;
			}
			if (confirmPwd.trim().isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入重复密码");
				return;
			}
			if (!cbAgree.isChecked()) {
				CommonUtils.toast(getApplicationContext(), "请同意《注册服务条款》");
			}
			// Submission goes ahead only while the terms box is checked.
			if (cbAgree.isChecked()){
				if (pwd.isEmpty() || confirmPwd.isEmpty()) {
					CommonUtils.toast(getApplicationContext(), "请输入密码和重复密码");
					return;
				} else {
					// Both strings are trimmed first, so "secret1 " and "secret1" count as
					// matching.
					if (pwd.equals(confirmPwd)) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Combines the phone and code from the extras with the confirmed
								// password; the worker thread reads these fields after onClick
								// returns.
								RegisterBean registerBean=new RegisterBean();
								registerBean.setMobile(phone);
								registerBean.setPassword(confirmPwd);
								registerBean.setCode(code);
								registerBean.setFrom("AES");
								String json=YunBangHttpInstance.getRegister(registerBean);
								try {
									Map<String, Object> map=YunBangParseJsonOrString.getRegister(json);
									Message msg = handler.obtainMessage();
									// commit writes synchronously, so the token is stored before
									// message 200 closes the registration screens.
									if((Integer) map.get("status")==1){
										editor.putString("token", (String) map.get("token"));
										editor.commit();
										handler.sendEmptyMessage(200);
									}else {
										msg.obj = map.get("msg");
										handler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
						
					} else {
						CommonUtils
								.toast(getApplicationContext(), "两次输入密码不一致");
						return;
					}
				}
			} else {
				CommonUtils.toast(getApplicationContext(), "请同意《注册服务条款》");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * @Description:共享参数实例化
	 */
	public void SharedPer() {
		// Opens the private preference file where the "token" key is written after a successful
		// registration.
		shared=getSharedPreferences("df5G32pV4", MODE_PRIVATE);//实例化共享参数
		editor = shared.edit();//打开编辑器
	}
	
	
}
