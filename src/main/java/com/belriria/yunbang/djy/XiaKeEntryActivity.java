/*
 * Handles the application to become a 侠客. Each of four photo rows opens the gallery; the chosen
 * file path is stored by row index and previewed. Submit requires the first three photos, a
 * description and the agreement box. A background thread uploads the chosen photos in array order,
 * stopping at the first failure, then sends the description and posts its JSON status and msg to
 * mHandler. Status 1 stores certificateStatus 1 in preferences, which onCreate later uses to pick
 * the tip text.
 */
package com.belriria.yunbang.djy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.solvorio.yang.dujavahttportcp.http.DuHttpUploadImgUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 侠客申请: 头像, 身份证正反面, 其他证件 (从系统相册选), 申请说明, 同意协议. 提交时先逐张上传照片
 * (头像在前), 再提交说明 (upload/uploadDesc), 之后等待审核 (certificateStatus 1).
 */
public class XiaKeEntryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * RE_IDS, IMG_IDS and paths share one index: row i's tag, request code, preview image and path
	 * slot all use i.
	 */
	private static final int[] RE_IDS = { R.id.re_headpic, R.id.re_certificateFront,
			R.id.re_certificateReverse, R.id.re_certificateOther };
	private static final int[] IMG_IDS = { R.id.img_headpic, R.id.img_certificateFront,
			R.id.img_certificateReverse, R.id.img_certificateOther };
	/**
	 * The stored certificateStatus is used as the index, so only values 0 to 3 map to a tip.
	 */
	private static final int[] TIPS = { R.string.authenticationnot, R.string.authenticationing,
			R.string.authenticationsuc, R.string.authenticationerr };
	/** 选中照片的文件路径, 与 RE_IDS 同序 */
	private final String[] paths = new String[4];
	private EditText edtExplain;
	private CheckBox cbAgree;
	private SharedPreferences preference;
	private String mToken;

	/** what: 回复的 status (1 成功), 404 网络或上传失败; obj: 回复的 msg */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only status 1 counts as success; any other status except 404 shows the server's msg
			// text.
			if (msg.what == 1) {
				// commit writes synchronously, so the new status is saved before the screen
				// closes.
				preference.edit().putInt("certificateStatus", 1).commit();
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.authenticationing));
				AppManager.getInstance().killActivity(XiaKeEntryActivity.this);
			} else if (msg.what == 404) {
				CommonUtils.toast(getApplicationContext(), getResources().getString(R.string.S404));
			} else {
				CommonUtils.toast(getApplicationContext(), (String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_xiake);
		preference = getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mToken = preference.getString("token", "DEFAULT_TOKEN_PLACEHOLDER");
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("侠客申请");
		((TextView) findViewById(R.id.tvTips)).setText(TIPS[preference.getInt("certificateStatus", 0)]);
		for (int i = 0; i < RE_IDS.length; i++) {
			View re = findViewById(RE_IDS[i]);
			// Tag i links this row to paths[i] and IMG_IDS[i] through the request code.
			re.setTag(i);
			re.setOnClickListener(this);
		}
		edtExplain = (EditText) findViewById(R.id.edt_sq_explain);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree_term);
		findViewById(R.id.btn_info_album_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.btn_info_album_submit:
			submit();
			break;
		// Reached for the four photo rows; the Integer tag set in onCreate becomes the request
		// code.
		default:
			// 选第几张照片就用第几作请求码
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), (Integer) v.getTag());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// requestCode is the row index, so it picks both the path slot and the preview: the
			// reverse ID row gives 2. Picking again for a row replaces its path.
			paths[requestCode] = pickedPath(this, data);
			((ImageView) findViewById(IMG_IDS[requestCode]))
					.setImageBitmap(BitmapFactory.decodeFile(paths[requestCode]));
		}
	}

	/** 相册返回的图片的文件路径 (content:// 查 MediaStore, file:// 直接取) */
	public static String pickedPath(Activity activity, Intent data) {
		// Starts from the URI's own path so that a URI the resolver cannot query still yields a
		// value; a readable first row of the DATA column replaces it.
		Uri uri = data.getData();
		String path = uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}

	private void submit() {
		final String desc = edtExplain.getText().toString().trim();
		// The fourth photo (other certificate) is optional; only indexes 0 to 2 are required.
		if (paths[0] == null || paths[1] == null || paths[2] == null) {
			CommonUtils.toast(getApplicationContext(), "请选择头像和身份证正反面照片");
		} else if (desc.isEmpty()) {
			CommonUtils.toast(getApplicationContext(), "请输入申请说明");
		} else if (!cbAgree.isChecked()) {
			CommonUtils.toast(getApplicationContext(), "请同意《侠客服务协议》");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", mToken);
					// Array order puts the head photo first; only the optional fourth slot can
					// still be null here, and it is skipped.
					for (String path : paths) {
						// A null return from uploadFile counts as failure and ends the thread
						// before the description is sent.
						if (path != null && DuHttpUploadImgUtil.uploadFile(Constant.API_IP + "/cloud"
								+ Constant.UPLOAD_IMG_URL, path, params) == null) {
							mHandler.sendEmptyMessage(404);
							return;
						}
					}
					try {
						JSONObject object = (JSONObject) new JSONTokener(
								YunBangHttpInstance.updateDesc(mToken, desc)).nextValue();
						// The reply's status becomes what and its msg becomes obj, matching the
						// handler's branches.
						mHandler.obtainMessage(object.getInt("status"), object.optString("msg")).sendToTarget();
					} catch (JSONException e) {
						// A reply that fails to parse or lacks an integer status is reported the
						// same way as a network failure.
						mHandler.sendEmptyMessage(404);
					}
				}
			}).start();
		}
	}
}
