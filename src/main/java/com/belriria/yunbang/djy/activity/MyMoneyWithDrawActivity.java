/*
 * Validates and submits a withdrawal request for the member's balance. initView shows the
 * available balance and adds a watcher that keeps at most two decimals in the amount field. On
 * commit, mainOnClick runs its checks in order and stops at the first failure with a toast, then
 * calls withdrawApply. withdrawApply posts the converted amount, token, account number and holder
 * name. Its callback closes the screen on status 1, sends the user to login on status 2, and
 * otherwise toasts the server message.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.enums.PayType;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.my_money_draw_layout)
public class MyMoneyWithDrawActivity extends BaseActivity
{
	@ViewInject(R.id.edt_balance)
	private EditText edt_balance;
	@ViewInject(R.id.tvLeftBalance)
	private TextView tvLeftBalance;
	@ViewInject(R.id.radio_btn_zhifubao_pay)
	private RadioButton radio_btn_zhifubao_pay;
	@ViewInject(R.id.edtBankHolder)
	private EditText edtBankHolder;
	@ViewInject(R.id.edtBankCardNo)
	private EditText edtBankCardNo;

	/**
	 * Holds the amount parsed on the last commit click, in yuan; withdrawApply does not read it
	 * and parses the field text again.
	 */
	private double _balance;

	@OnClick({R.id.btn_commit})
	private void mainOnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_commit:
			// An empty field shows that field's own hint as the toast; the holder and card number
			// checks below do the same.
			if (TextUtils.isEmpty(edt_balance.getText().toString()))
			{
				AppCommon.getInstance().toast(edt_balance.getHint().toString());
				return;
			}
			_balance = Double.valueOf(edt_balance.getText().toString());
			// Both bounds are inclusive, so 10 and 5000 pass while 9.99 or 5000.01 are refused.
			if (_balance < 10 || _balance > 5000)
			{
				AppCommon.getInstance().toast("提现金额10元起，不超过5000元");
				return;
			}
			String balance = Application.getInstance().getMember().getBalance();
			// An empty stored balance counts as zero, so any amount that passed the range check
			// (at least 10) is refused here.
			if (TextUtils.isEmpty(balance))
			{
				if (_balance > 0)
				{
					AppCommon.getInstance().toast("提现金额不能大于账户余额");
					return;
				}
			}
			else
			{
				// The amount goes through yuanToFen, the same conversion sent as applyAmt, and is
				// compared with the stored balance string parsed as a double, so that balance is
				// read in the converted unit.
				if (AppCommon.getInstance().yuanToFen(_balance) > Double.valueOf(balance))
				{
					AppCommon.getInstance().toast("提现金额不能大于账户余额");
					return;
				}
			}

			// This radio button is the only withdrawal method checked, so it must be selected to
			// continue.
			if (!radio_btn_zhifubao_pay.isChecked())
			{
				AppCommon.getInstance().toast("请选择提现方式");
				return;
			}

			if (TextUtils.isEmpty(edtBankHolder.getText().toString()))
			{
				AppCommon.getInstance().toast(edtBankHolder.getHint().toString());
				return;
			}

			if (TextUtils.isEmpty(edtBankCardNo.getText().toString()))
			{
				AppCommon.getInstance().toast(edtBankCardNo.getHint().toString());
				return;
			}

			withdrawApply();
			break;
		}
	}

	@Override
	protected void initHead()
	{
		setTitle("提现申请");
		setLeftBack();
	}

	@Override
	protected void initView()
	{
		// An empty available balance shows a fixed zero instead of passing empty text to
		// fenToYuan.
		if (TextUtils.isEmpty(Application.getInstance().getMember().getAvailableBalance()))
		{
			tvLeftBalance.setText("0.00元");
		}
		else
		{
			tvLeftBalance.setText(AppCommon.getInstance().fenToYuan(Application.getInstance().getMember().getAvailableBalance()) + "元");
		}

		edt_balance.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// setText here fires this watcher again, but the new text is already in range, so
				// it does not loop. A lone "." becomes "0.". For "12.345", posDot is 2 and 2 + 3 =
				// 5 < 6, so the text is cut to "12.34". setSelection puts the cursor back at the
				// end after setText.
				String temp = s.toString();
				if (".".equals(temp))
				{
					edt_balance.setText("0" + temp);
					edt_balance.setSelection(edt_balance.length());
				}
				else if (temp.contains("."))
				{
					int posDot = temp.indexOf(".");
					if (posDot + 3 < temp.length())
					{
						temp = temp.substring(0, posDot + 3);
						edt_balance.setText(temp);
						edt_balance.setSelection(edt_balance.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		// JELLY_BEAN is API level 16; at or below it the radio button gets a wider left padding.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
		{
			radio_btn_zhifubao_pay.setPadding(50, 10, 10, 10);
		}
		else
		{
			radio_btn_zhifubao_pay.setPadding(10, 10, 10, 10);
		}
	}

	@Override
	protected void apiMessage(int requestCode)
	{
	}

	private void withdrawApply()
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		// The amount is read from the field again; withdrawApply runs right after mainOnClick
		// validated this text.
		params.addQueryStringParameter("applyAmt", AppCommon.getInstance().yuanToFen(Double.valueOf(edt_balance.getText().toString())) + "");// 金额
		params.addQueryStringParameter("cardNo", edtBankCardNo.getText().toString());// 支付宝账号
		params.addQueryStringParameter("bank", PayType.zhifubao.toString());// 类型
		params.addQueryStringParameter("Holder", edtBankHolder.getText().toString());// 支付宝姓名

		ApiHttpUtils.getInstance().doPost("http://203.0.113.1:8080/hubangpai/api/withdraw/apply", params, new IOAuthCallBack()
		{
			@Override
			public void getIOAuthCallBack(AppResponse response)
			{
				dismissProgressDialog();
				// Every outcome first dismisses the progress dialog that is shown just after
				// doPost is called.
				if (response.getStatus() == 1)
				{
					AppCommon.getInstance().toast("提现申请成功,请耐心等待");
					AppManager.getInstance().killActivity(MyMoneyWithDrawActivity.this);
				}
				else
				{
					if (response.getStatus() == 2)
					{
						goToLoginByInvalid();
					}
					else
					{
						AppCommon.getInstance().toast(response.getMsg());
					}
				}
			}
		});

		showProgressDialog();
	}
}
