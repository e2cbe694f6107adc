/*
 * Collects an errand order (title, own address, destination, description, reward) and publishes
 * it. The submit button checks the fields in order and fills a FaBuPromulgateIssueBean, using the
 * static coordinates in MyLocationListener, then branches on the payment radio. With offline
 * payment the bean is posted on a worker thread and the parsed reply goes to mHandler on the main
 * thread. With online payment the bean goes to YunBangPayMoneyActivity as a Serializable extra.
 * mHandler opens FabuSuccessActivity and closes this screen on status 1 and shows a toast for
 * other statuses. Two text links show local HTML tables in a WebView dialog.
 */
package com.belriria.yunbang.djy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.activity.FabuSuccessActivity;
import com.belriria.yunbang.djy.bean.FaBuPromulgateIssueBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.yunbang.djy.utils.CommonUtils;

import java.util.Map;

import org.json.JSONException;

public class FabuOffLineActivity extends BaseActivity implements View.OnClickListener {

	private RadioButton radioBtnOffLinePay, radioBtnOnLinePay;
	private Button btnOffLine;
	private FaBuPromulgateIssueBean issue;
	private EditText edtTitle, edtContent, edtMyAddr, edtReceiveAddr,
			edtPrice;
	private String myAddr, receiverAddr, content, title, price;
	private TextView tv_kuaidi, tv_kuaidi_price;
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu_offline);
		// Same preferences file and "token" key that the polling loop in BaseActivity reads.
		SharedPreferences mPrefs = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mToken = mPrefs.getString("token",
				"YOUR_DEFAULT_TOKEN");
		initTitleBar();
		initView();
	}

	/**
	 * Binds the form and sends the submit button and both info links to onClick; the back image is
	 * wired in initTitleBar.
	 */
	private void initView() {
		btnOffLine = (Button) findViewById(R.id.btn_fabu_offline_next);
		radioBtnOffLinePay = (RadioButton) findViewById(R.id.radio_btn_offline_pay);
		radioBtnOnLinePay = (RadioButton) findViewById(R.id.radio_btn_online_pay);
		edtTitle = (EditText) findViewById(R.id.edt_offline_title);
		edtMyAddr = (EditText) findViewById(R.id.edt_offline_myaddr);
		edtReceiveAddr = (EditText) findViewById(R.id.edt_offline_receiveaddr);
		edtContent = (EditText) findViewById(R.id.edt_offline_content);
		edtPrice = (EditText) findViewById(R.id.edt_offline_payprice);
		tv_kuaidi = (TextView) findViewById(R.id.tv_kuaidi);
		tv_kuaidi_price = (TextView) findViewById(R.id.tv_kuaidi_price);

		btnOffLine.setOnClickListener(this);
		tv_kuaidi.setOnClickListener(this);
		tv_kuaidi_price.setOnClickListener(this);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TextView titleContext = (TextView) findViewById(R.id.tvtitle_context);
		titleContext.setText("发布订单");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.tv_kuaidi:
			dialogShow("file:///android_asset/tv_kuaidi.html", "禁止快递物品一览表");
			break;
		case R.id.tv_kuaidi_price:
			dialogShow("file:///android_asset/tv_kuaidi_price.html",
					"深圳至全国快递参考价格表");
			break;
		case R.id.btn_fabu_offline_next:
			// Every field is trimmed, so input made only of spaces counts as empty.
			content = edtContent.getText().toString().trim();
			myAddr = edtMyAddr.getText().toString().trim();
			price = edtPrice.getText().toString().trim();
			receiverAddr = edtReceiveAddr.getText().toString().trim();
			title = edtTitle.getText().toString().trim();

			// Only the first missing field is reported; the destination address may stay empty.
			if (title.isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入标题");
			} else if (myAddr.isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入我的地址");
			} else if (content.isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入内容描述");
			} else if (price.isEmpty()) {
				CommonUtils.toast(getApplicationContext(), "请输入悬赏价格");
			} else if (!content.isEmpty() && !myAddr.isEmpty()
					&& !title.isEmpty()) {
				issue = new FaBuPromulgateIssueBean();
				issue.setCloudHelpType(0);
				issue.setTitle(title);
				issue.setContent(content);
				issue.setMyAddr(myAddr);
				issue.setToAddr(receiverAddr);
				issue.setLatitude(MyLocationListener.latitude);
				issue.setLongitude(MyLocationListener.longtitude);
				try {
					// A reward that Integer.valueOf rejects, such as "12.5", "abc" or
					// "99999999999", falls back to 0 instead of blocking the submission.
					issue.setReward(Integer.valueOf(price));
				} catch (Exception e) {
					issue.setReward(0);
				}
				issue.setPrice(0);
				// Offline payment is sent as type 2 and online as type 1; with neither button
				// checked, nothing happens.
				if (radioBtnOffLinePay.isChecked()) {
					issue.setPayMentType(2);
					new Thread(new Runnable() {

						@Override
						public void run() {
							String json;
							try {
								// The network call runs off the main thread; its result reaches
								// the UI only through mHandler.
								json = YunBangHttpInstance.getIssue(issue, mToken);
								// An empty reply is signalled as what 404 with no map; a
								// JSONException while parsing is only logged, and the user sees no
								// message.
								if (!json.equals("")) {
									Map<String, Object> issueMap =YunBangParseJsonOrString
											.getIssue(json);
									Message issueMsg = mHandler.obtainMessage();
									// This message keeps what 0; the handler recognises it by its
									// non-null obj.
									issueMsg.obj = issueMap;
									mHandler.sendMessage(issueMsg);
								}else{
									mHandler.sendEmptyMessage(404);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else if (radioBtnOnLinePay.isChecked()) {
					issue.setPayMentType(1);
					Intent intent = new Intent(getApplicationContext(),
							YunBangPayMoneyActivity.class);
					Bundle bundle = new Bundle();
					// The pay screen receives the bean under "FaBuPromulgateIssueBean" with the
					// payment type already set to 1.
					bundle.putSerializable("FaBuPromulgateIssueBean", issue);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				CommonUtils.toast(getApplicationContext(),
						getResources().getString(R.string.NOTISEMPTY));
			}
			break;
		case R.id.img_back:
			AppManager.getInstance().killActivity(FabuOffLineActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is built, so it is bound to the main looper and its toasts and
	 * navigation run on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg.what == 404){
				CommonUtils.toast(getApplicationContext(), FabuOffLineActivity.this.getResources()
						.getString(R.string.S404));
			}

			Map<String, Object> issueMap = (Map<String, Object>) msg.obj;
			if (issueMap != null) {
				// The cast and unboxing expect the parsed map to hold an Integer under "status";
				// on status 1 the string under "data" is passed on as "submit_code".
				int status = (Integer) issueMap.get("status");
				if (status == 1) {
					Intent intent = new Intent(getApplicationContext(),FabuSuccessActivity.class);
					String dataTip = (String) issueMap.get("data");
					intent.putExtra("submit_code", dataTip);
					startActivity(intent);
					// Closing this screen after starting the success screen keeps Back from
					// returning to the filled form.
					AppManager.getInstance().killActivity(FabuOffLineActivity.this);
				} else if (status == 2) {
					CommonUtils.toast(getApplicationContext(),FabuOffLineActivity.this.getResources().getString(R.string.ISSUEFAILED));
				} else if (status == 0) {
					CommonUtils.toast(getApplicationContext(),FabuOffLineActivity.this.getResources().getString(R.string.FAILED));
				}
			}
		}
	};

	/**
	 * Shows the page at url in the service_terms layout's WebView inside an alert titled title;
	 * links inside the page open in the same WebView.
	 */
	private void dialogShow(final String url, String title) {
		View view = getLayoutInflater().inflate(R.layout.service_terms, null);
		final WebView mWebView = (WebView) view.findViewById(R.id.webview_terms);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Pages that declare no charset are decoded as GBK.
		mWebView.getSettings().setDefaultTextEncodingName("gbk");
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("webview", "url = " + url);
				view.loadUrl(url);
				// Returning true after loading the link itself keeps navigation inside this
				// WebView instead of passing it to another app.
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// When a page opened from it fails, the original URL is loaded again; when the
				// original URL itself fails it is not retried.
				if (!url.equals(failingUrl)) {
					mWebView.loadUrl(url);
				}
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
		mWebView.loadUrl(url);
		// The confirm handler is empty because an AlertDialog button click already dismisses the
		// dialog.
		Dialog d = new AlertDialog.Builder(this).setView(view).setTitle(title)
				.setNegativeButton("确  认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		d.show();
	}
}
