/*
 * Shows the member's profile fields from the member/edit reply and opens an editor for each row.
 * onResume starts a background fetch every time the page becomes visible, so values changed in an
 * editor are read again on return. The parsed MoreMyselfInfoEditBean is posted to mHandler, which
 * fills the text views and starts loading the head image. Gender opens its own screen with the
 * current label; every other row goes through edit with a title constant from
 * MoreMyselfInfoEditActivity and the row's current text.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.MoreMyselfInfoEditBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.pritaria.testimagecirclemain.async.AsyncImageTask;

import org.json.JSONException;

/**
 * 更多-个人信息: member/edit 的各项; 点一行去 MoreMyselfInfoEditActivity 编辑 (性别去
 * MoreMyselfInfoSexActivity), 回到本页时重新读取.
 */
public class MoreMyselfInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgPic;
	private TextView tvLevel, tvNickname, tvPhone, tvSex, tvSignature, tvArea, tvAge, tvEmployment;
	private String mToken;

	/**
	 * Expects msg.obj to be a MoreMyselfInfoEditBean; the only sender is the thread started in
	 * onResume.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MoreMyselfInfoEditBean info = (MoreMyselfInfoEditBean) msg.obj;
			// Role 0 reads as 游侠 and any other value as 侠客; gender below likewise maps 0 to 女 and
			// everything else to 男.
			tvLevel.setText(info.getMemberRole() == 0 ? "游侠" : "侠客");
			tvNickname.setText(info.getNickname());
			tvPhone.setText(info.getMobile());
			tvSex.setText(info.getGender() == 0 ? "女" : "男");
			tvSignature.setText(info.getSignature());
			tvArea.setText(info.getAddress());
			// 年龄 0 表示未填
			tvAge.setText(info.getAge() == 0 ? "" : info.getAge() + "");
			tvEmployment.setText(info.getJob());
			// Both the immediate return value and the later callback are handled, and each sets
			// imgPic only when the drawable is non-null.
			Drawable head = new AsyncImageTask().loadImage(0, info.getIconImg(),
					new AsyncImageTask.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, int id) {
							if (imageDrawable != null) {
								imgPic.setImageDrawable(imageDrawable);
							}
						}
					});
			if (head != null) {
				imgPic.setImageDrawable(head);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		mToken = getSharedPreferences("df5G32pV4", MODE_PRIVATE).getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("个人信息");
		imgPic = (ImageView) findViewById(R.id.myselfmore_info_imgpic);
		tvLevel = (TextView) findViewById(R.id.myselfmore_info_xiakelevel);
		tvNickname = (TextView) findViewById(R.id.myselfmore_info_nickname);
		tvPhone = (TextView) findViewById(R.id.myselfmore_info_phone);
		tvSex = (TextView) findViewById(R.id.myselfmore_info_sex);
		tvSignature = (TextView) findViewById(R.id.myselfmore_info_signture);
		tvArea = (TextView) findViewById(R.id.myselfmore_info_area);
		tvAge = (TextView) findViewById(R.id.myselfmore_info_age);
		tvEmployment = (TextView) findViewById(R.id.myselfmore_info_employment);
		// Rows that open an editor; the back image is wired by TitleBarListener, and both kinds of
		// click arrive in onClick.
		int[] rows = { R.id.relative_myselfmore_nickname, R.id.relative_myselfmore_mobile,
				R.id.relative_myselfmore_sex, R.id.relative_myselfmore_signature,
				R.id.relative_myselfmore_area, R.id.relative_myselfmore_age,
				R.id.relative_myselfmore_employment };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty reply posts nothing, so the values already on screen stay.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = YunBangHttpInstance.getMemberEditList(mToken);
				if (!json.equals("")) {
					try {
						Message msg = mHandler.obtainMessage();
						msg.obj = YunBangParseJsonOrString.getMemberEditList(json);
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.relative_myselfmore_sex:
			Intent intent = new Intent(this, MoreMyselfInfoSexActivity.class);
			// Passes the displayed label (女 or 男), not a number, to the sex screen.
			intent.putExtra("more_sex", tvSex.getText().toString());
			startActivity(intent);
			break;
		case R.id.relative_myselfmore_nickname:
			edit(MoreMyselfInfoEditActivity.NICKNAME, tvNickname);
			break;
		case R.id.relative_myselfmore_mobile:
			edit(MoreMyselfInfoEditActivity.MOBILE, tvPhone);
			break;
		case R.id.relative_myselfmore_signature:
			edit(MoreMyselfInfoEditActivity.SIGNATURE, tvSignature);
			break;
		case R.id.relative_myselfmore_area:
			edit(MoreMyselfInfoEditActivity.ADDRESS, tvArea);
			break;
		case R.id.relative_myselfmore_age:
			edit(MoreMyselfInfoEditActivity.AGE, tvAge);
			break;
		case R.id.relative_myselfmore_employment:
			edit(MoreMyselfInfoEditActivity.JOB, tvEmployment);
			break;
		}
	}

	/** 编辑一项: 标题是编辑页的常量, 内容是这一行现在的文字 */
	private void edit(String title, TextView content) {
		Intent intent = new Intent(this, MoreMyselfInfoEditActivity.class);
		intent.putExtra("edit_title", title);
		// The text on screen is passed, so an age of 0, shown blank, arrives as an empty string.
		intent.putExtra("edit_content", content.getText().toString());
		startActivity(intent);
	}
}
