/*
 * Handles the application to become a 侠客 on the injected-view BaseActivity. Four rows open the
 * gallery with the row index as request code, and the picked path is stored and previewed. Submit
 * requires the first three photos; upload then sends each chosen photo with the token and
 * description on one background thread, stopping at the first status other than SUCCESS. The final
 * status comes back through apiMessage, which closes on success, goes to login on INVALID and
 * otherwise shows msg.
 */
package com.belriria.yunbang.djy.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belriria.utils.api.response.AppResponseCode;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.XiaKeEntryActivity;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvorio.yang.dujavahttportcp.http.DuHttpUploadImgUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请做侠客: 头像、身份证正反面、其他证明 (可不选) 从相册选取, 连同申请说明逐张上传
 */
@ContentView(R.layout.my_xiake_entry_layout)
public class MyXiaKeEntryActivity extends BaseActivity {

	/**
	 * Names used in the prompt for a missing photo; its length sizes paths, and all four arrays
	 * share one index.
	 */
	private static final String[] PHOTOS = { "头像照片", "身份证正面", "身份证反面", "其他证明" };
	private static final int[] ROWS = { R.id.re_headpic, R.id.re_certificateFront, R.id.re_certificateReverse,
			R.id.re_certificateOther };
	private static final int[] IMAGES = { R.id.img_headpic, R.id.img_certificateFront, R.id.img_certificateReverse,
			R.id.img_certificateOther };

	@ViewInject(R.id.edt_sq_explain)
	private EditText edt_sq_explain;

	private String[] paths = new String[PHOTOS.length];
	/**
	 * Written by the upload thread and read in apiMessage after the status message arrives.
	 */
	private String msg;

	@Override
	protected void initHead() {
		setTitle(R.string.string_xiake_entry);
		setLeftBack();
	}

	@Override
	protected void initView() {
	}

	@OnClick({ R.id.re_headpic, R.id.re_certificateFront, R.id.re_certificateReverse, R.id.re_certificateOther,
			R.id.btn_info_album_submit })
	private void mainOnClick(View v) {
		if (v.getId() == R.id.btn_info_album_submit) {
			// ROWS.length - 1 leaves out the last row, so 其他证明 is optional; with no reverse ID
			// photo the toast reads 请选择身份证反面.
			for (int i = 0; i < ROWS.length - 1; i++) {
				if (paths[i] == null) {
					AppCommon.getInstance().toast("请选择" + PHOTOS[i]);
					return;
				}
			}
			upload();
			return;
		}
		// 选中的图片按 requestCode 放到对应一行
		for (int i = 0; i < ROWS.length; i++) {
			if (ROWS[i] == v.getId()) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Also ignores a result with no data URI, which pickedPath reads.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		paths[requestCode] = XiaKeEntryActivity.pickedPath(this, data);
		((ImageView) findViewById(IMAGES[requestCode])).setImageBitmap(BitmapFactory.decodeFile(paths[requestCode]));
	}

	// 逐张上传, 有一张失败就停下
	private void upload() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", Application.getInstance().getToken());
		// The same params, including the untrimmed description, go with every photo.
		params.put("desc", edt_sq_explain.getText().toString());
		showProgressDialog(getString(R.string.submit_loading));
		new Thread() {
			@Override
			public void run() {
				int status = AppResponseCode.SUCCESS;
				// The loop condition stops at the first status that is not SUCCESS, so later
				// photos are not sent.
				for (int i = 0; i < paths.length && status == AppResponseCode.SUCCESS; i++) {
					if (paths[i] != null) {
						try {
							JSONObject reply = new JSONObject(DuHttpUploadImgUtil.uploadFile(
									Constant.APIPATH + "member/uploadImg.do", paths[i], params));
							status = reply.getInt("status");
							msg = reply.getString("msg");
						} catch (Exception e) {
							status = AppResponseCode.FAIL;
							msg = getString(R.string.app_exception);
						}
					}
				}
				// Only the final status is sent; apiMessage receives it as what.
				handler.sendEmptyMessage(status);
			}
		}.start();
	}

	@Override
	protected void apiMessage(int what) {
		dismissProgressDialog();
		if (what == AppResponseCode.SUCCESS) {
			AppCommon.getInstance().toast("侠客申请已提交，请等待审核");
			AppManager.getInstance().killActivity(this);
		} else if (what == AppResponseCode.INVALID) {
			goToLoginByInvalid();
		} else {
			AppCommon.getInstance().toast(msg);
		}
	}
}
