package com.belriria.yunbang.djy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.MoneyBalanceBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;

import org.json.JSONException;

/**
 * Shows the total and available balance. The withdraw button only opens the withdraw screen once a
 * balance has loaded.
 */
public class MoneyBalanceActivity extends BaseActivity implements View.OnClickListener {
	Button btnRecharge,btnWithDraw;
	TextView tvBalance,tvLeftBalance;
	SharedPreferences preference;
	SharedPreferences.Editor mEditor;
	String mToken;
	String mName;
	/**
	 * Stays null until the handler receives a parsed balance. onClick relies on that to tell
	 * whether the load finished.
	 */
	MoneyBalanceBean moneyBean=null;
	private void getSharedPreferenceData(){
		preference = this.getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		mToken=preference.getString("token", "DEFAULT_TOKEN_PLACEHOLDER");
		mName=preference.getString("usernames", "USERNAMEDEFAULT");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_balances);
		getSharedPreferenceData();
		initTitleBar();
		initView();
		getBalanceValue();
	}

	private void getBalanceValue(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json=YunBangHttpInstance.getAccountBalance(mToken);
				// An empty response means no message is sent, so moneyBean stays as it was: null
				// on first load, or the old value after onRestart.
				if(!json.equals("")){
					try {
						MoneyBalanceBean moneyBean=YunBangParseJsonOrString.getAccountBalance(json);
						// The views can only be updated on the UI thread, so the parsed bean is
						// passed to mHandlerBalance.
						Message msg=mHandlerBalance.obtainMessage();
						msg.obj=moneyBean;
						mHandlerBalance.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Created on the UI thread as a field, so handleMessage runs there.
	 */
	Handler mHandlerBalance=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			moneyBean=((MoneyBalanceBean)msg.obj);
			if(moneyBean!=null){
				tvBalance.setText("￥"+moneyBean.getBalance());//账户总额
				tvLeftBalance.setText("￥"+moneyBean.getLeftBalance());//账户可用余额
			}
		}
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
		}
		
	};
	
	private void initView(){
		btnRecharge=(Button)findViewById(R.id.btn_recharge);
		btnWithDraw=(Button)findViewById(R.id.btn_withdraw);
		tvBalance=(TextView)findViewById(R.id.tv_balance);
		tvLeftBalance=(TextView)findViewById(R.id.tv_leftbalance);
		btnRecharge.setOnClickListener(this);
		btnWithDraw.setOnClickListener(this);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this,R.id.img_back,this);
		((TextView)findViewById(R.id.tvtitle_context)).setText("账户余额");
	}

	@Override
	public void onClick(View arg0) {
		hideKeyboard();
		switch (arg0.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.btn_recharge://充值
			// Recharge only closes this screen.
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.btn_withdraw://提现
			if(moneyBean!=null){
				// The check uses the total balance, not the available one. Both values are passed
				// on as strings.
				if(moneyBean.getBalance()<=0){
					CommonUtils.toast(getApplicationContext(), "账号余额为零，无法提现");
				}else{
				Intent intent2 = new Intent(getApplicationContext(),MoneyWithDrawActivity.class);
				intent2.putExtra("balance",moneyBean.getBalance()+"");
				intent2.putExtra("leftbalance",moneyBean.getLeftBalance()+"");
				startActivity(intent2);
				}
			}else{
				CommonUtils.toast(getApplicationContext(), "网络出错,请重新登录");
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetched when coming back, for example after a withdrawal, so the shown amounts are
		// current.
		getBalanceValue();
	}
}
