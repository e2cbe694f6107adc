/*
 * Shows the details of one help request, passed in as a serialized YunBangInfoBean, and lets the
 * user message or call its sender, open a map, or accept it. onCreate reads the fabuFlag extra and
 * the stored token, member number and role. It then binds views and fills them from the bean,
 * which needs the preferences step first because it stores the intent that initView reads. A
 * worker thread downloads the picture, and a second kind of worker calls the accept endpoint. Both
 * post to imgHandler: the image arrives in msg.obj, and acceptance arrives as msg.what == 1, which
 * shows a success toast and closes the screen.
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
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.view.ResponseButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class YunBangJieDanActivity extends BaseActivity implements View.OnClickListener {
	private ResponseButton tvSendMess;
	private TextView show_mess;
	private TextView tvPromulgateTitle, tvDescript, tvPromulgatePrices, tvMyAddr, tvToAddr, tvMyPrice, tvMyRewardPrice, tvPayMentType,
			tvContent, tvDistances, tv_Status;
	private ResponseButton layoutOfflineBtn, layout_offline_baidumap;//底部接单按钮 、地图
	private LinearLayout lyMyPrice;
	private ResponseButton btn_call_phone;
	private String mToken, memberno;
	private ImageView imgPic;
	/**
	 * Set only in getIntentContent, and only when the intent has extras.
	 */
	private YunBangInfoBean yunInfo = null;
	private Intent intent;
	private SharedPreferences preference;
	private SharedPreferences.Editor mEditor;
	/**
	 * Read from the "role" preference with 0 as default; a role of 0 hides the message and accept
	 * buttons.
	 */
	private int roles;
	/**
	 * When true, the status label and the message and call buttons follow the request's
	 * cloudHelpStatus.
	 */
	private boolean fabuFlag;

	/**
	 * Image messages are built with new Message(), so what is 0 and only the bitmap is set. Accept
	 * messages are empty, so obj is null and only the what == 1 check can act.
	 */
	Handler imgHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				imgPic.setImageBitmap(bitmap);
			}
			// 接单成功
			if (msg.what == 1) {
				CommonUtils.toast(getApplicationContext(), "恭喜你接单成功");
				AppManager.getInstance().killActivity(YunBangJieDanActivity.this);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_yunbang_jiedan);
		fabuFlag = this.getIntent().getBooleanExtra("fabuFlag", false);
		getSharedPreferenceData();
		initTitleBar();
		// Bound here, before initView, because initView attaches the click listener to it.
		layout_offline_baidumap = (ResponseButton) findViewById(R.id.layout_offline_baidumap);
		initView();
		// Runs after initView because it writes into the views that initView binds.
		getIntentContent();
	}

	private void getSharedPreferenceData() {
		preference = this.getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		mToken = preference.getString("token", "DEFAULT_TOKEN_PLACEHOLDER");
		// Defaults to an empty member number, which is compared with the sender's number to spot
		// the user's own request.
		memberno = preference.getString("memberNo", "");
		roles = preference.getInt("role", 0);
		// Kept so initView and the accept dialog can read the TYPE and JIEDAN extras later.
		intent = this.getIntent();

	}

	/**
	 * 获取固定内容
	 */
	private void getIntentContent() {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			} else {
				yunInfo = (YunBangInfoBean) bundle.getSerializable("YunBangInfoBean");
				tvPromulgateTitle.setText(yunInfo.getTitle());
				// Shows at most the first 19 characters. A 30-character remark shows characters 0
				// to 18, and a 10-character remark shows whole.
				tvDescript.setText(yunInfo.getRemark().subSequence(0, Math.min(19, yunInfo.getRemark().length())));
				// The parentheses make price and reward combine before the currency prefix is
				// added.
				tvPromulgatePrices.setText("￥ " + (yunInfo.getPrice() + yunInfo.getRewardPrice()));
				tvMyAddr.setText(yunInfo.getOriginAddr());
				tvToAddr.setText(yunInfo.getEndAddr());
				tvContent.setText(yunInfo.getDescript());
				tvMyRewardPrice.setText("￥" + yunInfo.getRewardPrice());
				tvMyPrice.setText("￥" + yunInfo.getPrice());
				// The payment type is shown either way. The price breakdown row is shown only when
				// the trimmed type differs from the offline-payment label.
				if (!yunInfo.getPaymentType().trim().equals("线下支付")) {
					tvPayMentType.setText(yunInfo.getPaymentType());
					lyMyPrice.setVisibility(View.VISIBLE);
				} else {
					tvPayMentType.setText(yunInfo.getPaymentType());
					lyMyPrice.setVisibility(View.GONE);
				}
				// The viewer cannot message or accept their own request, and a viewer with role 0
				// can do neither on any request.
				if ((yunInfo != null && memberno.equals(yunInfo.getSendMemberNo())) || roles == 0) {
					tvSendMess.setVisibility(View.GONE);
					layoutOfflineBtn.setVisibility(View.GONE);
				}
				// Status 0 shows the cancelled label, and its contact buttons appear only if the
				// sender's mobile is non-empty and not the text "null". Status 1 hides them, and
				// statuses 2 and 3 show them. Any other value leaves the label and buttons as they
				// were. This block can show tvSendMess again after the ownership check above hid
				// it.
				if (fabuFlag) {
					switch (yunInfo.getCloudHelpStatus()) {
					case 0:
						tv_Status.setText("已被取消");
						if (TextUtils.isEmpty(yunInfo.getSendMobile())||"".equals(yunInfo.getSendMobile())||"null".equals(yunInfo.getSendMobile())) {
							tvSendMess.setVisibility(View.GONE);
							btn_call_phone.setVisibility(View.GONE);
						} else {
							tvSendMess.setVisibility(View.VISIBLE);
							btn_call_phone.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						tv_Status.setText("等待接单");
						tvSendMess.setVisibility(View.GONE);
						btn_call_phone.setVisibility(View.GONE);
						break;
					case 2:
						tv_Status.setText("已被接单");
						tvSendMess.setVisibility(View.VISIBLE);
						btn_call_phone.setVisibility(View.VISIBLE);
						break;
					case 3:
						tv_Status.setText("交易完成");
						tvSendMess.setVisibility(View.VISIBLE);
						btn_call_phone.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				}
				// The distance label is filled only when the distance text is non-empty; it is
				// shown in km.
				if (!yunInfo.getDistant().equals("")) {
					tvDistances.setText("距离：" + yunInfo.getDistant() + "km");
				}

				// Network access is kept off the UI thread. There is a 5-second connect timeout,
				// the stream is closed in finally, and any failure sends no message, so the
				// picture stays unchanged.
				new Thread(new Runnable() {

					@Override
					public void run() {
						InputStream is = null;
						try {
							URL url = new URL(yunInfo.getPicImg());
							HttpURLConnection httpConnect = (HttpURLConnection) url.openConnection();
							httpConnect.setConnectTimeout(5000);
							httpConnect.setDoInput(true);
							httpConnect.setUseCaches(true);
							httpConnect.connect();
							is = httpConnect.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(is);

							Message msg = new Message();
							msg.obj = bitmap;
							imgHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (is != null)
									is.close();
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

		show_mess = (TextView) findViewById(R.id.show_mess);
		layoutOfflineBtn = (ResponseButton) findViewById(R.id.layout_offline_jiedan_submits);
		tvPromulgateTitle = (TextView) findViewById(R.id.promulgate_title);
		tvDescript = (TextView) findViewById(R.id.promulgate_descript);
		tvPromulgatePrices = (TextView) findViewById(R.id.promulgate_jie_prices);
		tvMyRewardPrice = (TextView) findViewById(R.id.tvMyRewardPrice);
		tvMyPrice = (TextView) findViewById(R.id.tvMyPrice);
		lyMyPrice = (LinearLayout) findViewById(R.id.lyMyPrice);
		tvMyAddr = (TextView) findViewById(R.id.tvMyaddr);
		tvPayMentType = (TextView) findViewById(R.id.tv_payment_type);
		tvDistances = (TextView) findViewById(R.id.tv_payment_distances);
		tv_Status = (TextView) findViewById(R.id.tv_Status);

		tvToAddr = (TextView) findViewById(R.id.tvToaddr);
		tvContent = (TextView) findViewById(R.id.tvContent);
		imgPic = (ImageView) findViewById(R.id.promulgate_imgpic);
		tvSendMess = (ResponseButton) findViewById(R.id.send_mess);
		layoutOfflineBtn.setOnClickListener(this);
		layout_offline_baidumap.setOnClickListener(this);
		tvSendMess.setOnClickListener(this);
		// A TYPE extra of "GONE" hides the accept button; the null check comes first so a missing
		// extra does not throw.
		if (intent.getStringExtra("TYPE") != null) {
			if (intent.getStringExtra("TYPE").equals("GONE")) {
				layoutOfflineBtn.setVisibility(View.GONE);

			}
		}
		btn_call_phone = (ResponseButton) findViewById(R.id.btn_call_phone);
		btn_call_phone.setOnClickListener(this);

	}

	/**
	 * Held in a field so each dialog's negative button can dismiss it; it is reassigned for every
	 * dialog shown.
	 */
	AlertDialog alertDialog;

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TextView tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText("详情");
	}

	@Override
	public void onClick(View arg0) {
		// skip the keyboard
		this.hideKeyboard();
		switch (arg0.getId()) {
		case R.id.send_mess:// 进入消息

			// Opens the message screen with the sender's number, picture and nickname, and
			// firstSendMess set to true.
			Intent messIntent = new Intent(this, YunBangMessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("firstSendMess", true);
			bundle.putSerializable("sendMemberNo", yunInfo.getSendMemberNo());
			bundle.putSerializable("picImg", yunInfo.getPicImg());
			bundle.putSerializable("nickname", yunInfo.getNickname());
			messIntent.putExtras(bundle);
			startActivity(messIntent);
			break;
		case R.id.btn_call_phone://拨打电话 电话
			alertDialog = new AlertDialog.Builder(this).setMessage("确定拨打电话？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// ACTION_CALL dials at once after confirmation, using a tel: URI built from
					// the sender's mobile.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + yunInfo.getSendMobile()));
					startActivity(intent);
				}

			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					alertDialog.dismiss();
				}
			}).create();
			// Not cancelable, so only the two buttons close the dialog.
			alertDialog.setCancelable(false);
			alertDialog.show();
			break;
		case R.id.layout_offline_baidumap:// 进入 百度地图

			Intent mapIntent = new Intent(YunBangJieDanActivity.this, BaiduMapLocationJiActivity.class);
			// The map screen reads latitude under "mLatitude" and longitude under "mLoginByGet".
			mapIntent.putExtra("mLatitude", yunInfo.getLatitude());
			mapIntent.putExtra("mLoginByGet", yunInfo.getLongitude());
			mapIntent.putExtra("picImg", yunInfo.getPicImg());
			startActivity(mapIntent);
			break;
		case R.id.layout_offline_jiedan_submits:// dialog ok jiedan
			alertDialog = new AlertDialog.Builder(this).setMessage("确定要接此单?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Certificate status 2 allows accepting. Status 0 and status 1 each show a
					// different toast, and any other value does nothing.
					if (preference.getInt("certificateStatus", 0) == 2) {// 证书审核通过
						// When JIEDAN is "OFFLINE", only role 1 may accept and other roles get the
						// status-0 toast. Without that extra, no role check is made.
						if (intent.getStringExtra("JIEDAN") != null && intent.getStringExtra("JIEDAN").equals("OFFLINE")) {
							if (preference.getInt("role", 0) == 1) {
								new Thread(new Runnable() {

									@Override
									public void run() {
										if (yunInfo != null) {
											// The accept call runs on a worker thread, and its
											// parsed result becomes msg.what. Only 1 makes
											// imgHandler toast and close the screen; on a
											// JSONException nothing is sent and the screen stays
											// open.
											String jsonHelpJie = YunBangHttpInstance.getAccept(yunInfo.getCloudHelpNo(), mToken);
											try {
												int helpJie = YunBangParseJsonOrString.getAccept(jsonHelpJie);
												imgHandler.sendEmptyMessage(helpJie);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									}
								}).start();
							} else {
								CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.xiake_requisition));
							}
						} else {
							// Same accept request as the offline branch, without the role check.
							new Thread(new Runnable() {

								@Override
								public void run() {
									if (yunInfo != null) {
										String jsonHelpJie = YunBangHttpInstance.getAccept(yunInfo.getCloudHelpNo(), mToken);
										try {
											int helpJie = YunBangParseJsonOrString.getAccept(jsonHelpJie);
											imgHandler.sendEmptyMessage(helpJie);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								}
							}).start();
						}
					} else if (preference.getInt("certificateStatus", 0) == 0) {
						CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.xiake_requisition));
					} else if (preference.getInt("certificateStatus", 0) == 1) {
						CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.xiake_requisitioning));
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					alertDialog.dismiss();
				}
			}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			break;
		case R.id.img_back:

			// The back image closes this screen through AppManager.
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}

}
