/*
 * Shows the details of one published help order that arrives as a serialized YunBangInfoBean in
 * the launching intent, and lets its owner cancel it, call the receiver or open a chat with them.
 * onCreate reads the stored token and intent, binds the views and then fills them, so the views
 * exist before any text is written. The picture download and the cancel request each run on their
 * own thread and report back through the two Handlers, which touch the UI on the main thread. The
 * shared fields yunInfo, mToken and cancelTimes link the click handlers, the worker threads and
 * the handlers.
 */
package com.belriria.yunbang.djy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.YunBangInfoBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.view.ResponseButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A single onClick serves the back image and the three buttons, because this activity is
 * registered as their listener.
 */
public class MoreMyselfFabuDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * These view references are null until initView runs, and getIntentContent writes into them.
	 */
	TextView tvPromulgateTitle, tvDescript, tvPromulgatePrices, tvMyAddr,
			tvToAddr, tvPayMentType, tvDistances, tvContent,tvTips,tvMyRewardPrice,tvMyPrice;
	ImageView imgPic;
	/**
	 * Set only when the intent carries extras; onClick and the cancel thread read it later.
	 */
	YunBangInfoBean yunInfo = null;
	Intent intent;
	SharedPreferences preference;
	SharedPreferences.Editor mEditor;
	String mToken;
	private AlertDialog alertDialog;
	private ResponseButton btn_fabu_cancel,btn_call_phone,send_mess;
	private LinearLayout lyMyPrice;
	/**
	 * Written by the cancel worker thread from the server reply and read by handler when it gets
	 * code 200.
	 */
	private int cancelTimes;
//用户订单取消需几次

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: getSharedPreferenceData stores the intent, and initView must bind the
		// views before getIntentContent fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_promulgate_item_detail);
		getSharedPreferenceData();
		initTitleBar();
		initView();
		getIntentContent();
	}
	/**
	 * 获取分享参数
	 */
	private void getSharedPreferenceData() {
		// mToken falls back to the given default string when no token has been saved; the editor
		// is kept for restartToken.
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		mToken = preference.getString("token","DEFAULT_TOKEN_PLACEHOLDER");
		intent = getIntent();
	}

	/**
	 * Copies the bean's fields into the views, picks the buttons to show from the order status and
	 * starts the picture download.
	 */
	private void getIntentContent() {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				yunInfo = (YunBangInfoBean) bundle.getSerializable("YunBangInfoBean");
				tvPromulgateTitle.setText(yunInfo.getTitle());
				// Appending an empty string turns the argument into a String whatever the getter
				// returns.
				tvDescript.setText(yunInfo.getRemark()+"");
				// The inner parentheses add the two amounts before concatenation when both getters
				// return numbers; a reward of 5 and a price of 20 then read "￥ 25" rather than "￥
				// 520".
				tvPromulgatePrices.setText("￥ "+(yunInfo.getRewardPrice()+yunInfo.getPrice()));
				tvMyAddr.setText(yunInfo.getOriginAddr());
				tvToAddr.setText(yunInfo.getEndAddr());
				tvContent.setText(yunInfo.getDescript());
				tvTips.setText(yunInfo.getSubmitCode());
				
				tvMyRewardPrice.setText("￥"+yunInfo.getRewardPrice());
				tvMyPrice.setText("￥"+yunInfo.getPrice());
				
				//如果是线下支付，显示我的报价处为空
				if(yunInfo.getPaymentType().trim().equals("线下支付")){
					tvPayMentType.setText(yunInfo.getPaymentType());
					lyMyPrice.setVisibility(View.GONE);
				}else{
					tvPayMentType.setText(yunInfo.getPaymentType());
					lyMyPrice.setVisibility(View.VISIBLE);
				}
				
				// Only statuses 1 and 2 show the cancel button. A receiver's message and call
				// buttons appear only in statuses 0, 2 and 3 and only when the matching field is
				// set. Any other status value leaves the buttons as the layout defines them.
				switch(yunInfo.getCloudHelpStatus()){
				case 0://已取消
					tvDistances.setText("已被取消");
					btn_fabu_cancel.setVisibility(View.GONE);
					// A receiver number is treated as absent when it is null, empty or the literal
					// text "null".
					if(TextUtils.isEmpty(yunInfo.getRecieveMemberNo()) || ("").equals(yunInfo.getRecieveMemberNo()) || ("null").equals(yunInfo.getRecieveMemberNo())){
						send_mess.setVisibility(View.GONE);
					}else{
						send_mess.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(yunInfo.getRecieveMobile()) || ("").equals(yunInfo.getRecieveMobile()) || ("null").equals(yunInfo.getRecieveMobile())){
						btn_call_phone.setVisibility(View.GONE);
					}else{
						btn_call_phone.setVisibility(View.VISIBLE);
					}
					break;
				case 1://待接单
					tvDistances.setText("等待接单");
					send_mess.setVisibility(View.GONE);
					btn_fabu_cancel.setVisibility(View.VISIBLE);
					btn_call_phone.setVisibility(View.GONE);
					break;
				case 2://已接单
					tvDistances.setText("已被接单");
					btn_fabu_cancel.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(yunInfo.getRecieveMemberNo()) || ("").equals(yunInfo.getRecieveMemberNo()) || ("null").equals(yunInfo.getRecieveMemberNo())){
						send_mess.setVisibility(View.GONE);
					}else{
						send_mess.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(yunInfo.getRecieveMobile()) || ("").equals(yunInfo.getRecieveMobile()) || ("null").equals(yunInfo.getRecieveMobile())){
						btn_call_phone.setVisibility(View.GONE);
					}else{
						btn_call_phone.setVisibility(View.VISIBLE);
					}
					
					break;
				case 3://已完成
					tvDistances.setText("交易完成");
					btn_fabu_cancel.setVisibility(View.GONE);
					if(TextUtils.isEmpty(yunInfo.getRecieveMemberNo()) || ("").equals(yunInfo.getRecieveMemberNo()) || ("null").equals(yunInfo.getRecieveMemberNo())){
						send_mess.setVisibility(View.GONE);
					}else{
						send_mess.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(yunInfo.getRecieveMobile()) || ("").equals(yunInfo.getRecieveMobile()) || ("null").equals(yunInfo.getRecieveMobile())){
						btn_call_phone.setVisibility(View.GONE);
					}else{
						btn_call_phone.setVisibility(View.VISIBLE);
					}
					
					break;
				}
				
				// The download runs off the main thread because Android forbids network access
				// there; the bitmap is passed to imgHandler so that only the UI thread touches
				// imgPic.
				new Thread(new Runnable() {
					public void run() {
						URL url = null;
						InputStream is = null;
						try {
							url = new URL(yunInfo.getPicImg());
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							// The 5000 ms limit covers connecting only. Any failure just prints
							// the stack trace and the picture stays as the layout sets it.
							conn.setConnectTimeout(5000);
							conn.setDoInput(true);
							conn.setUseCaches(true);
							conn.connect();
							is = conn.getInputStream();
							// decodeStream gives null when the data is not an image, and
							// imgHandler skips a null bitmap.
							Bitmap bmp = BitmapFactory.decodeStream(is);
							Message message = imgHandler.obtainMessage();
							message.obj = bmp;
							imgHandler.sendMessage(message);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if (is != null) {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}
	}

	private void initView() {
		tvPromulgateTitle = (TextView) findViewById(R.id.promulgate_title);
		tvDescript = (TextView) findViewById(R.id.promulgate_descript);
		tvPromulgatePrices = (TextView) findViewById(R.id.promulgate_jie_prices);
		tvMyAddr = (TextView) findViewById(R.id.tvMyaddr);
		tvToAddr = (TextView) findViewById(R.id.tvToaddr);
		tvPayMentType = (TextView) findViewById(R.id.tv_payment_type);
		tvDistances = (TextView) findViewById(R.id.tv_payment_distances);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvTips = (TextView) findViewById(R.id.tvdetails_Tips);
		imgPic = (ImageView) findViewById(R.id.promulgate_imgpic);
		btn_fabu_cancel = (ResponseButton) findViewById(R.id.btn_fabu_cancel);
		tvMyRewardPrice = (TextView) findViewById(R.id.tvMyRewardPrice);
		tvMyPrice = (TextView) findViewById(R.id.tvMyPrice);
		lyMyPrice = (LinearLayout) findViewById(R.id.lyMyPrice);
		btn_call_phone = (ResponseButton) findViewById(R.id.btn_call_phone);
		send_mess = (ResponseButton) findViewById(R.id.send_mess);
		btn_fabu_cancel.setOnClickListener(this);
		btn_call_phone.setOnClickListener(this);
		send_mess.setOnClickListener(this);
		
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this,R.id.img_back,this);
		((TextView)findViewById(R.id.tvtitle_context)).setText("详情");
	}

	/**
	 * 异步加载图片
	 */
	Handler imgHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				imgPic.setImageBitmap(bitmap);
			}
		}
	};
	
	/**
	 * Maps the cancel thread's codes to UI actions: 200 for success, 201 when the server refuses,
	 * 404 for an empty reply or any exception.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 200:	
                	//大侠客接单后，订单取消超过3次
  				  if(cancelTimes >= 3){
  					  restartToken();
  					CommonUtils.toast(getApplicationContext(), "被侠客接手的订单已累计取消三次,您的帐号已被冻结");
  				  }else{ 
					AppManager.getInstance().killActivity(MoreMyselfFabuDetailActivity.this);
				    CommonUtils.toast(getApplicationContext(), "订单取消成功");
  				  }
                	break;
                case 201:
                	/**
                	 * 取消失败
                	 */
                	AppManager.getInstance().killActivity(MoreMyselfFabuDetailActivity.this);
    				CommonUtils.toast(getApplicationContext(), "订单取消失败");
    				break;
                case 404:	
                	CommonUtils.toast(getApplicationContext(), "发生未知错误,请稍后重试");
                	
                break;
                }
                
        }
	};
	
	
	/**
	 * 重置登录信息，重新登录
	 */
	public void restartToken() {
		mEditor.putString("token", "DEFAULT_TOKEN_PLACEHOLDER");
		mEditor.putInt("role", 0);
		mEditor.putInt("certificateStatus", 0);
		mEditor.commit();
		AppManager.getInstance().killAllActivity();
		Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		// The keyboard is hidden before any click is handled.
		hideKeyboard();
		switch (view.getId()) {
        case R.id.img_back :
        	AppManager.getInstance().killActivity(MoreMyselfFabuDetailActivity.this);
                break;
    
        case R.id.btn_fabu_cancel:
        	String messageString = "确定取消该订单？";
        	// Status 2 means a helper has taken the order, so the prompt warns about the
        	// three-cancel limit that handler enforces.
        	if(yunInfo.getCloudHelpStatus() == 2)
        	{
        		messageString = "该订单已被侠客接手，累计三次取消已被接手的定单将冻结帐号，确定要取消？";
        	}
        	alertDialog = new AlertDialog.Builder(this).setMessage(messageString).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// The request runs on a worker thread and reports only through handler, so the
                	// dialog callback returns at once.
                	new Thread(new Runnable() {
            			@Override
            			public void run() {
            				try {
            					System.out.println(yunInfo.getCloudHelpNo());
            					System.out.println("===============================");
            					String json = YunBangHttpInstance.helpCancel(yunInfo.getCloudHelpNo(),
            							mToken);
            					// An empty response is reported as the generic error code 404.
            					if ("".equals(json)) {
            						handler.sendEmptyMessage(404);
            					} else {
            						JSONTokener token = new JSONTokener(json);
            						JSONObject object = (JSONObject) token.nextValue();
            						// Status 1 means success and 0 means refused. Any other status
            						// sends no message, so the user sees no toast.
            						int mStatus = object.getInt("status");
            						if (mStatus == 1) {
            							// cancelTimes is read before the success message is posted,
            							// so the handler sees this cancel's count.
            							JSONObject dataObject = object.getJSONObject("data");
            							cancelTimes = dataObject.getInt("cancelTimes");
            							handler.sendEmptyMessage(200);
            							} else if (mStatus == 0) {
            								handler.sendEmptyMessage(201);
            							}
            						}
            				} catch (Exception e) {
            					e.printStackTrace();
            					handler.sendEmptyMessage(404);
            				}
            			}
            		}).start();
                }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                     alertDialog.dismiss();
                }
        }).create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
        break;
        
        case R.id.btn_call_phone:
        	alertDialog = new AlertDialog.Builder(this).setMessage("确定拨打电话？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         
                    	// ACTION_CALL dials straight away without the dialer's confirmation and
                    	// needs the CALL_PHONE permission; the dialog above is the only
                    	// confirmation step.
                    	Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+yunInfo.getRecieveMobile()));  
                    	MoreMyselfFabuDetailActivity.this.startActivity(intent); 
                    }

            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
             @Override
                    public void onClick(DialogInterface dialog, int which) {
                         alertDialog.dismiss();
                    }
            }).create();
              alertDialog.setCancelable(false);
              alertDialog.show();
        	break;
        case R.id.send_mess:
        	// Opens the chat screen as a first message to the receiver, passing their member
        	// number and the order picture.
        	Intent chatIntent = new Intent(this,YunBangMessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("firstSendMess", true);
			bundle.putSerializable("sendMemberNo", yunInfo.getRecieveMemberNo());
			bundle.putSerializable("picImg", yunInfo.getPicImg());
			// The receiver's name is used only when it is not null, not empty and not the literal
			// "null"; otherwise a fixed nickname is sent.
			if(!TextUtils.isEmpty(yunInfo.getRecieveMemberName()) && !("").equals(yunInfo.getRecieveMemberName()) && !("null").equals(yunInfo.getRecieveMemberName())){
				bundle.putSerializable("nickname", yunInfo.getRecieveMemberName());
			}else{
				bundle.putSerializable("nickname", "大侠客");
			}
			chatIntent.putExtras(bundle);
			this.startActivity(chatIntent);
			break;

        }
	}
}
