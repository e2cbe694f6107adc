/*
 * Collects a title and description, validates them on the submit tap, and sends a
 * FaBuPromulgateIssueBean through YunBangHttpInstance.getIssue on a worker thread. The reply is
 * parsed there and passed to mHandler on the main thread. mHandler opens FabuSuccessActivity on
 * status 1, or shows a toast for 2, 0 or an empty reply. The layout, view ids, help type and title
 * come from the constructor, so a subclass reuses the whole flow by passing its own values.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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

/**
 * 发布网络云帮 (cloudHelpType 1): 标题和内容, 无需支付, 经 help/publish 发布, 结果同 FabuOffLineActivity.
 * FabuWelfareActivity 用它发布公益互帮.
 */
public class FabuOnLineActivity extends BaseActivity implements View.OnClickListener {
	private final int layout, titleId, contentId, nextId, cloudHelpType;
	private final String titleText;
	private EditText edtTitle, edtContent;
	private String mToken;

	/**
	 * Android builds activities through a public no-argument constructor, so the network-help
	 * values are fixed here and subclasses call the package-private constructor.
	 */
	public FabuOnLineActivity() {
		this(R.layout.activity_fabu_online, R.id.edt_online_title, R.id.edt_online_content,
				R.id.btn_fabu_online_next, 1, "发布网络云帮");
	}

	FabuOnLineActivity(int layout, int titleId, int contentId, int nextId, int cloudHelpType, String titleText) {
		this.layout = layout;
		this.titleId = titleId;
		this.contentId = contentId;
		this.nextId = nextId;
		this.cloudHelpType = cloudHelpType;
		this.titleText = titleText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// The token is read on each onCreate from a private preferences file, with a fallback when
		// none is stored, and is sent with the request.
		mToken = getSharedPreferences("df5G32pV4", MODE_PRIVATE).getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText(titleText);
		edtTitle = (EditText) findViewById(titleId);
		edtContent = (EditText) findViewById(contentId);
		// Only the back image and this button are wired to onClick, so any id other than img_back
		// means submit.
		findViewById(nextId).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v.getId() == R.id.img_back) {
			AppManager.getInstance().killActivity(this);
			return;
		}
		final FaBuPromulgateIssueBean issue = new FaBuPromulgateIssueBean();
		issue.setTitle(edtTitle.getText().toString().trim());
		issue.setContent(edtContent.getText().toString().trim());
		// Both fields are trimmed first, so whitespace alone counts as empty; the title is checked
		// before the content.
		if (issue.getTitle().isEmpty()) {
			CommonUtils.toast(getApplicationContext(), "请输入标题");
			return;
		}
		if (issue.getContent().isEmpty()) {
			CommonUtils.toast(getApplicationContext(), "请输入内容描述");
			return;
		}
		// 没有地址; 悬赏, 价格和支付方式 (0 无需支付) 都是 0
		issue.setCloudHelpType(cloudHelpType);
		issue.setMyAddr("");
		issue.setToAddr("");
		// Coordinates come from MyLocationListener's static fields at tap time.
		issue.setLatitude(MyLocationListener.latitude);
		issue.setLongitude(MyLocationListener.longtitude);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = YunBangHttpInstance.getIssue(issue, mToken);
				// An empty reply is sent as what 404, a value chosen here; parsed replies go out
				// with the default what of 0.
				if (json.equals("")) {
					mHandler.sendEmptyMessage(404);
					return;
				}
				try {
					Message msg = mHandler.obtainMessage();
					msg.obj = YunBangParseJsonOrString.getIssue(json);
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.S404));
				return;
			}
			Map<String, Object> issueMap = (Map<String, Object>) msg.obj;
			int status = (Integer) issueMap.get("status");
			// Status 1 passes the data string on as submit_code and closes this screen; values
			// other than 0, 1 and 2 do nothing.
			if (status == 1) {
				Intent intent = new Intent(getApplicationContext(), FabuSuccessActivity.class);
				intent.putExtra("submit_code", (String) issueMap.get("data"));
				startActivity(intent);
				AppManager.getInstance().killActivity(FabuOnLineActivity.this);
			} else if (status == 2) {
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.ISSUEFAILED));
			} else if (status == 0) {
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.FAILED));
			}
		}
	};
}
