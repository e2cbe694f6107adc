/*
 * Collects a withdrawal amount and three bank fields and checks that none is blank. It then calls
 * the withdrawal endpoint on a background thread and hands the parsed reply to mHandler on the
 * main thread. The handler shows the reply's msg and closes the screen when status is 1. An empty
 * reply string is sent as what 404 and shows a generic network toast. The token is read once in
 * onCreate from private preferences and reused for the request.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * 提现到银行卡: account/withdrawal 回复的 msg 提示出来, status 1 时关闭. 可用余额由 extra "leftbalance" 给出.
 */
public class MoneyWithDrawActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtBalance, edtBankNum, edtBankCardNo, edtBankHolder;
	private String mToken;

	/**
	 * Created on the main thread, so it may touch views; msg.obj must be the Map built by
	 * getAccountWithDrawal, holding a String msg and an Integer status.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.S404));
				return;
			}
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			CommonUtils.toast(getApplicationContext(), (String) result.get("msg"));
			if ((Integer) result.get("status") == 1) {
				AppManager.getInstance().killActivity(MoneyWithDrawActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_withdraw);
		mToken = getSharedPreferences("df5G32pV4", MODE_PRIVATE).getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("提现");
		edtBalance = (EditText) findViewById(R.id.edt_balance);
		// The available balance is shown only as text in the hint; the caller passes it as a
		// string extra.
		edtBalance.setHint("提现金额 (可提现￥" + getIntent().getStringExtra("leftbalance") + ")");
		edtBankNum = (EditText) findViewById(R.id.edtBankNum);
		edtBankCardNo = (EditText) findViewById(R.id.edtBankCardNo);
		edtBankHolder = (EditText) findViewById(R.id.edtBankHolder);
		findViewById(R.id.btn_withdraw_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		// The back image and the submit button share this listener, so any id other than img_back
		// is treated as submit.
		if (v.getId() == R.id.img_back) {
			AppManager.getInstance().killActivity(this);
			return;
		}
		final String balance = edtBalance.getText().toString().trim();
		final String bank = edtBankNum.getText().toString().trim();
		final String cardNo = edtBankCardNo.getText().toString().trim();
		final String holder = edtBankHolder.getText().toString().trim();
		// All four fields are trimmed first, so input of only spaces counts as empty and no
		// request is sent.
		if (balance.isEmpty() || bank.isEmpty() || cardNo.isEmpty() || holder.isEmpty()) {
			CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.NOTISEMPTY));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = YunBangHttpInstance.getAccountWithDrawals(mToken, bank, cardNo, holder, balance);
				// An empty string from the HTTP helper marks a failed request, so it is reported
				// as 404 instead of being parsed.
				if (json.equals("")) {
					mHandler.sendEmptyMessage(404);
					return;
				}
				try {
					Message msg = mHandler.obtainMessage();
					msg.obj = YunBangParseJsonOrString.getAccountWithDrawal(json);
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
