/*
 * Lets the user publish a help request with a reward. The publish button validates the form, then
 * orderAdd posts the order with the static location and the reward converted by yuanToFen. The
 * payType field, written by two radio groups, decides what follows server acceptance. For Alipay,
 * the returned order number is kept, PayTask runs on a background thread, and mHandler receives
 * the result; code 9000 triggers orderPaycompare to confirm with the server. Other types go
 * straight to FabuSuccessActivity. Both success paths pass the server's data as submit_code and
 * close this activity, and status 2 sends the user to log in again.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.yunbang.djy.enums.PayType;
import com.belriria.yunbang.djy.zfbapi.PayResult;
import com.belriria.yunbang.djy.zfbapi.YunBangPay;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发布页面
 */
@ContentView(R.layout.fabu_layout)
public class FaBuActivity extends BaseActivity {

	@ViewInject(R.id.edit_title)
	private EditText edit_title;
	
	@ViewInject(R.id.edit_start_adress)
	private EditText edit_start_adress;
	
	@ViewInject(R.id.edit_end_adress)
	private EditText edit_end_adress;
	
	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	
	@ViewInject(R.id.edt_offline_payprice)
	private EditText edt_offline_payprice;
	
	@ViewInject(R.id.ly_group_select_paytype)
	private LinearLayout ly_group_select_paytype;
	
	@ViewInject(R.id.radio_group_paytype)
	private RadioGroup radio_group_paytype;
	
	@ViewInject(R.id.radio_btn_offline_pay)
	private RadioButton radio_btn_offline_pay;
	
	@ViewInject(R.id.radio_btn_online_pay)
	private RadioButton radio_btn_online_pay;
	
	@ViewInject(R.id.radio_group_select_paytype)
	private RadioGroup radio_group_select_paytype;
	
	//订单号
	private String orderNo;
	
	/**
	 * Starts as xianxia, so a submit without touching either radio group uses that type; both
	 * groups write this one field, so the last checked radio wins.
	 */
	private PayType payType = PayType.xianxia;
	
	/**
	 * The two text links open bundled HTML pages from assets in a dialog; the publish button runs
	 * the checks below.
	 */
	@OnClick({R.id.tv_kuaidi,R.id.tv_kuaidi_price,R.id.btn_fabu})
	private void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_kuaidi:
			this.dialogShow("file:///android_asset/tv_kuaidi.html","禁止快递物品一览表");
			break;
		case R.id.tv_kuaidi_price:
			this.dialogShow("file:///android_asset/tv_kuaidi_price.html","深圳至全国快递参考价格表");
			break;
		case R.id.btn_fabu:
			// Checks run in order; the first empty field shows its own hint as a toast and breaks
			// out of the switch, so orderAdd runs only when all pass.
			if (TextUtils.isEmpty(edit_title.getText().toString())) {
				AppCommon.getInstance().toast(this.edit_title.getHint().toString());
				break;
            }else if(TextUtils.isEmpty(edit_start_adress.getText().toString())){
            	AppCommon.getInstance().toast(this.edit_start_adress.getHint().toString());
            	break;
            }else if(TextUtils.isEmpty(edit_end_adress.getText().toString())){
            	AppCommon.getInstance().toast(this.edit_end_adress.getHint().toString());
            	break;
            }else if(TextUtils.isEmpty(edit_content.getText().toString())){
            	AppCommon.getInstance().toast("请输入内容描述");
            	break;
            }else if(TextUtils.isEmpty(edt_offline_payprice.getText().toString())){
            	AppCommon.getInstance().toast(this.edt_offline_payprice.getHint().toString());
            	break;
            }else if(MyLocationListener.longtitude == 0 && MyLocationListener.latitude == 0){
            	AppCommon.getInstance().toast("app定位异常,无法发布");
            	break;
            }
            this.orderAdd(); 
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initHead() {
		this.setTitle(R.string.fabu_order);
		this.setLeftBack();
	}

	@Override
	protected void initView() {

		this.edt_offline_payprice.addTextChangedListener(new TextWatcher() {  
            
            public void afterTextChanged(Editable s) {  
            }  
  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            // Example: "12.345" has its dot at index 2, and 2+3=5 is less than 6, so it becomes
            // "12.34". setText fires this watcher again, but then 5 is not less than 5, so the
            // recursion stops. The cursor is moved to the end because setText resets it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                // 金额最多保留两位小数，单独输入"."时补成"0."
                String text = s.toString();  
                if(".".equals(text)){
                	edt_offline_payprice.setText("0"+text);
                	edt_offline_payprice.setSelection(edt_offline_payprice.length());
                }else if(text.contains(".")){
                	int index = text.indexOf(".");
                	if(index + 3 < text.length()){
                		text = text.substring(0,index + 3);
                		edt_offline_payprice.setText(text);
                		edt_offline_payprice.setSelection(edt_offline_payprice.length());
                	}
                }
            }  
        });  
		
		// Only the two listed ids change payType; any other id leaves the current value.
		this.radio_group_paytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.radio_btn_offline_pay){
					payType = PayType.xianxia;
				}else if(checkedId == R.id.radio_btn_online_pay){
					payType = PayType.zhifubao;
				}
			}
		});
		
		// Any id not listed, including -1 when the group is cleared, falls back to xianxia.
		this.radio_group_select_paytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.radio_btn_yue_pay){
					payType = PayType.yu_e;
				}else if(checkedId == R.id.radio_btn_zhifubao_pay){
					payType = PayType.zhifubao;
				}else if(checkedId == R.id.radio_btn_weixin_pay){
					payType = PayType.weixin;
				}else{
					payType = PayType.xianxia;
				}
			}
		});
		
		// setPadding takes raw pixels, so the 40 px left inset on API 16 and below does not scale
		// with density.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
			this.radio_btn_offline_pay.setPadding(40,5,5,5); 
			this.radio_btn_online_pay.setPadding(40,5,5,5);
		}else{
			this.radio_btn_offline_pay.setPadding(5,5,5,5); 
			this.radio_btn_online_pay.setPadding(5,5,5,5);
		}
	}
	
	@Override
	protected void apiMessage(int what) {
	}
	
	/**
	 * price and insurePrice are always "0"; the amount entered is sent only as rewardPrice. The
	 * watcher turns a lone "." into "0.", so that input still parses.
	 */
	private void orderAdd(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		params.addQueryStringParameter("orderType", "app");
		params.addQueryStringParameter("payType", payType.toString());
		params.addQueryStringParameter("helpTitle", edit_title.getText().toString());
		params.addQueryStringParameter("helpContent", edit_content.getText().toString());
		params.addQueryStringParameter("memberAddress", edit_start_adress.getText().toString());
		params.addQueryStringParameter("receiveAddress", edit_end_adress.getText().toString());
		params.addQueryStringParameter("price", "0");
		params.addQueryStringParameter("insurePrice", "0");
		params.addQueryStringParameter("rewardPrice", AppCommon.getInstance().yuanToFen(Double.valueOf(edt_offline_payprice.getText().toString()))
				.toString());
		params.addQueryStringParameter("longitude", MyLocationListener.longtitude + "");
		params.addQueryStringParameter("latitude", MyLocationListener.latitude + "");
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10:8080/hubangpai/api/order/add", params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// Status 1 means accepted, status 2 means an invalid login, and any other status
				// shows the server's message.
				dismissProgressDialog();
				if(appResponse.getStatus() == 1){
					if(PayType.zhifubao.equals(payType)){
						showProgressDialog();
						// orderNo must be set before zhifubao_pay, which aborts when it is empty.
						orderNo = appResponse.getData();
						zhifubao_pay();
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("submit_code", appResponse.getData());
						AppCore.getInstance_2().openActivity(FabuSuccessActivity.class, bundle);
						AppManager.getInstance().killActivity(FaBuActivity.this);
					}
				}else if(appResponse.getStatus() == 2){
					goToLoginByInvalid();
				}else{
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
			}
		});
		// Shown after the request is queued; every callback branch starts by dismissing it.
		this.showProgressDialog();
	}
	
	/**
	 * Created at field initialization on the main thread, so handleMessage runs there and can
	 * touch views and toasts for the pay thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				dismissProgressDialog();
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				System.out.println(resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "4000")) {
					AppCommon.getInstance().toast("支付宝未安装或者支付宝系统异常,无法进行支付");
				}else if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					orderPaycompare();
				} else if(TextUtils.equals(resultStatus, "8000")){
					// 该支付结果为短时间内，后续状态是否成功以服务器异步通知为准
					AppCommon.getInstance().toast("支付失败，请稍后重试");
				} else {
					AppCommon.getInstance().toast("支付失败，请稍后重试");
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * An empty orderNo ends the flow with a toast. Otherwise the subject and body are the same
	 * text, and the amount is the edit text in yuan as typed.
	 */
	private void zhifubao_pay(){
		if(TextUtils.isEmpty(orderNo)){
			AppCommon.getInstance().toast("支付失败，请稍后重试");
			this.dismissProgressDialog();
    	}else{
			final String orderInfo = YunBangPay.getOrderInfo("互帮派在线支付悬赏价格"+this.edt_offline_payprice.getText().toString()+"元", 
					"互帮派在线支付悬赏价格"+this.edt_offline_payprice.getText().toString()+"元", 
					this.edt_offline_payprice.getText().toString(),"http://203.0.113.10:8080/hubangpai/api/zhifubaopay/order/notifyCallBack",
					this.orderNo);
			String sign = YunBangPay.sign(orderInfo);
			try {
				// The signature is URL-encoded before it goes into payInfo; if the encoding threw,
				// the unencoded signature would be used.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				AppCore.getInstance_2().progressDialogHide();
				e.printStackTrace();
			}
			/**
			 * 完整的符合支付宝参数规范的订单信息
			 */
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ YunBangPay.getSignType();

			// PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and
			// hands the result string to mHandler as message 1.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(FaBuActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
    	}
	}
	
	/**
	 * Sends orderNo and payType to the server; on status 1 it follows the same success path as a
	 * non-Alipay order.
	 */
	private void orderPaycompare(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		params.addQueryStringParameter("orderNo", orderNo);
		params.addQueryStringParameter("payType", payType.toString());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10:8080/hubangpai/api/order/payCompare", params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if(appResponse.getStatus() == 1){
					Bundle bundle = new Bundle();
					bundle.putString("submit_code", appResponse.getData());
					AppCore.getInstance_2().openActivity(FabuSuccessActivity.class, bundle);
					AppManager.getInstance().killActivity(FaBuActivity.this);
				}else if(appResponse.getStatus() == 2){
					FaBuActivity.this.goToLoginByInvalid();
				}else{
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
			}
		});
		this.showProgressDialog();
	}
}
