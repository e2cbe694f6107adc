/*
 * Collects a price and a reward for an issue passed in by intent, shows their sum, pays that sum
 * through the Alipay SDK, and on a successful payment uploads the issue to the server. A click on
 * the recharge button builds and signs the order string and runs the blocking pay call on a worker
 * thread. Its result reaches mHandler on the main thread. A 9000 status starts a second worker
 * that posts the issue with the stored token and hands the parsed reply, or a 404 message, to
 * successHandler, which opens the success screen or shows an error toast.
 */
package com.belriria.yunbang.djy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.activity.FabuSuccessActivity;
import com.belriria.yunbang.djy.bean.FaBuPromulgateIssueBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.zfbapi.PayResult;
import com.belriria.yunbang.djy.zfbapi.YunBangPay;
import com.belriria.yunbang.djy.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class YunBangPayMoneyActivity extends BaseActivity implements View.OnClickListener {

	Button btnEnter;
	RelativeLayout relativeCashPay;
	EditText edtPrice, edtReward;
	TextView tvAllPrice;
	/**
	 * Kept in step with the two edit fields by twatcher and copied into the issue just before
	 * payment; initView starts it from the issue's own reward.
	 */
	int reward = 0;
	int price = 0;
	private String mToken;
	private FaBuPromulgateIssueBean issue;
	/**
	 * Recomputes both amounts from the fields on every edit, whichever field changed, so a blank
	 * or non-integer entry counts as zero; for example price "30" with reward "abc" gives a total
	 * of 30, and "3.5" also falls back to 0 because Integer.valueOf rejects decimals.
	 */
	TextWatcher twatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (edtPrice.getText().toString().trim().isEmpty()) {
				price = 0;
			} else {
				try {
					price = Integer.valueOf(edtPrice.getText().toString()
							.trim());
				} catch (Exception ex) {
					price = 0;
				}
			}
			if (edtReward.getText().toString().trim().isEmpty()) {
				reward = 0;
			} else {
				try {
					reward = Integer.valueOf(edtReward.getText().toString()
							.trim());
				} catch (Exception ex) {
					reward = 0;
				}
			}
			// The shown total is the amount later sent in the payment order, so it is refreshed
			// here after each edit.
			int allPrice = price + reward;
			tvAllPrice.setText("" + allPrice);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_paymoney_recharge);

		// The launching intent must carry a serializable FaBuPromulgateIssueBean under this key,
		// since initView reads its reward straight away.
		issue = (FaBuPromulgateIssueBean) getIntent().getExtras()
				.getSerializable("FaBuPromulgateIssueBean");
		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"df5G32pV4", Context.MODE_PRIVATE);
		// The token is read once here and reused for the upload that follows a successful payment.
		mToken = mSharedPreferences.getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		initTitleBar();
		initView();

	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btn_recharge);
		relativeCashPay = (RelativeLayout) findViewById(R.id.layout_payalis);
		edtPrice = (EditText) findViewById(R.id.edt_price);
		edtReward = (EditText) findViewById(R.id.edt_reward);

		// The initial reward and total are set before the watcher is attached below, so these
		// setText calls do not trigger afterTextChanged; price stays 0 until the user types.
		edtReward.setText(issue.getReward() + "");
		reward = issue.getReward();
		tvAllPrice = (TextView) findViewById(R.id.tvMoneyAll);
		tvAllPrice.setText(issue.getReward() + "");

		btnEnter.setOnClickListener(this);
		relativeCashPay.setOnClickListener(this);
		edtPrice.addTextChangedListener(twatcher);
		edtReward.addTextChangedListener(twatcher);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle_context);
		tvtitle.setText("支付");
	}

	@Override
	public void onClick(View v) {

		hideKeyboard();
		switch (v.getId()) {
		case R.id.btn_recharge: {
			// Writes the current amounts into the issue so the later upload sends the values the
			// user paid for.
			issue.setPrice(price);
			issue.setReward(reward);
			// The amount comes from tvAllPrice's text rather than from price and reward, so the
			// order matches the total on screen.
			String orderInfo = YunBangPay.getOrderInfo("云帮在线支付", "云帮在线支付订单",
					tvAllPrice.getText().toString());
			String sign = YunBangPay.sign(orderInfo);
			try {
				// The signature is URL-encoded before it is wrapped in quotes and joined to the
				// order string along with the sign type.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ YunBangPay.getSignType();

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// PayTask.pay blocks until the payment flow ends, so it runs on its own
					// thread, and the raw result string is posted to mHandler as message 1.
					PayTask alipay = new PayTask(YunBangPayMoneyActivity.this);
					String result = alipay.pay(payInfo);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
			break;
		case R.id.img_back:
			AppManager.getInstance().killActivity(YunBangPayMoneyActivity.this);
			break;
		}
	}

	/**
	 * Created on the main thread while the activity is built, so the pay result is handled on the
	 * main thread, where toasts are shown.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				System.out.println("payResult====" + payResult);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();
				// Only the status decides the outcome, and every status other than 9000 ends in
				// the same retry toast.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The issue is tagged with payment type 1 before it is sent along
								// with the token.
								issue.setPayMentType(1);
								String resultJson = YunBangHttpInstance
										.getIssue(issue, mToken);
								// An empty reply and any exception during the upload or parsing
								// both end as message 404.
								if (!resultJson.equals("")) {
									Map<String, Object> _listIssue = YunBangParseJsonOrString
											.getIssue(resultJson);
									Message MapMsg = successHandler
											.obtainMessage();
									MapMsg.obj = _listIssue;
									successHandler.sendMessage(MapMsg);
								}else{
									successHandler.sendEmptyMessage(404);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								successHandler.sendEmptyMessage(404);
							}
						}
					}).start();

				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						CommonUtils.toast(getApplicationContext(), "支付失败，请稍后重试");
					} else {
						CommonUtils.toast(getApplicationContext(), "支付失败，请稍后重试");
					}
				}
				break;
			}
			}
		}
	};
	/**
	 * Receives either the parsed upload reply as msg.obj or an empty 404 message.
	 */
	Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==404){
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.S404));
			}
			// A 404 message carries no object, so after its toast the map is null and nothing more
			// runs.
			Map<String, Object> issureMap = (Map<String, Object>) msg.obj;
			if (issureMap != null) {
				// The status is unboxed to an int from the parsed map: 1 opens the success screen,
				// 2 and 0 show different failure texts, and any other value does nothing.
				int status = (int) issureMap.get("status");
				if (status == 1) {// 发布成功
					Intent intent = new Intent(
							YunBangPayMoneyActivity.this
									.getApplicationContext(),
							FabuSuccessActivity.class);
					// The reply's data string is passed on to FabuSuccessActivity as submit_code.
					String dataTip = (String) issureMap.get("data");
					intent.putExtra("submit_code", dataTip);
					startActivity(intent);

					// Both this payment screen and FabuOffLineActivity are closed once the success
					// screen has been started.
					AppManager.getInstance().killActivity(
							YunBangPayMoneyActivity.this);
					AppManager.getInstance().killActivity(
							FabuOffLineActivity.class);
				} else if (status == 2) {// 信息有误

					CommonUtils
							.toast(getApplicationContext(), getResources()
									.getString(R.string.ISSUEFAILED));
				} else if (status == 0) {// 未成功
					CommonUtils
							.toast(getApplicationContext(), getResources()
									.getString(R.string.FAILED));
				}
			}
		}
	};
}
