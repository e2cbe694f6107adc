/*
 * The recharge button checks the amount and acts only when the Alipay option is chosen. It then
 * builds a signed order string through YunBangPay and hands it to PayTask.pay on a worker thread.
 * The raw result string comes back in a Message to mHandler on the main thread. mHandler parses it
 * with PayResult and either closes the screen or shows a failure toast.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.zfbapi.PayResult;
import com.belriria.yunbang.djy.zfbapi.YunBangPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 充值: 选支付宝时同 YunBangPayMoneyActivity 一样经 PayTask 支付; 现金和微信只是显示.
 */
public class MoneyRechargeActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtPrice;
	private RadioButton radioAli;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 支付宝返回 resultStatus 为 "9000" 代表支付成功
			if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
				CommonUtils.toast(getApplicationContext(), "充值成功");
				AppManager.getInstance().killActivity(MoneyRechargeActivity.this);
			} else {
				CommonUtils.toast(getApplicationContext(), "支付失败，请稍后重试");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_recharge);
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("充值");
		edtPrice = (EditText) findViewById(R.id.edt_price);
		radioAli = (RadioButton) findViewById(R.id.checkBox_ali);
		findViewById(R.id.btn_recharge).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v.getId() == R.id.img_back) {
			AppManager.getInstance().killActivity(this);
			return;
		}
		String price = edtPrice.getText().toString().trim();
		if (price.isEmpty()) {
			CommonUtils.toast(getApplicationContext(), "请输入充值金额");
			return;
		}
		if (!radioAli.isChecked()) {
			return;
		}
		String orderInfo = YunBangPay.getOrderInfo("云帮充值", "云帮账户充值", price);
		String sign = YunBangPay.sign(orderInfo);
		try {
			// The signature is URL-encoded with UTF-8 before it is quoted into payInfo.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The order fields come first, then the quoted encoded signature after sign=, then the
		// sign-type parameter, joined by '&'.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + YunBangPay.getSignType();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// pay runs off the main thread and its result string is posted back rather than
				// used here, so the UI is only touched in mHandler.
				msg.obj = new PayTask(MoneyRechargeActivity.this).pay(payInfo);
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
