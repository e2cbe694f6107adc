/*
 * Shows the signed-in user's level, rank, score and history, plus an avatar image. onCreate reads
 * the stored token, sets up the title bar and binds the views. It then starts XiakeMyEntryAsync,
 * which fetches and parses the member data off the main thread and fills the text views in
 * onPostExecute. If the result carries an icon URL, a separate thread downloads and decodes the
 * image and passes the Bitmap to mHandlerImg, which sets it on the UI thread.
 */
package com.belriria.yunbang.djy;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.XiakeMyEntryBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

/**
 * 侠客-我的云邦
 */
public class XiaKeMyEntryActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout _reLevel, _reRank, _reScore, _reHistory;
	TextView tvLevel, tvRank, tvScore, tvHistory;
	ImageView imgHeadpic;
	TextView tvTitle;
	SharedPreferences preference;
	SharedPreferences.Editor mEditor;
	String mToken;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 * msg.obj carries the decoded avatar, and a null bitmap (failed decode) leaves the ImageView
	 * as it was.
	 */
	Handler mHandlerImg = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				Bitmap bitmapImg = (Bitmap) msg.obj;
				if (bitmapImg != null) {
					imgHeadpic.setImageBitmap(bitmapImg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_info_xiake_myself);

		// Must run before initView, because initView starts the task that reads mToken.
		getSharedPreferenceData();
		initTitleBar();
		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		_reLevel = (RelativeLayout) findViewById(R.id.re_myxiake_level);
		_reRank = (RelativeLayout) findViewById(R.id.re_myxiake_rank);
		_reScore = (RelativeLayout) findViewById(R.id.re_myxiake_score);
		_reHistory = (RelativeLayout) findViewById(R.id.re_myxiake_history);

		tvHistory = (TextView) findViewById(R.id.tv_myxiake_history);
		tvLevel = (TextView) findViewById(R.id.tv_myxiake_level);
		tvRank = (TextView) findViewById(R.id.tv_myxiake_rank);
		tvScore = (TextView) findViewById(R.id.tv_myxiake_score);
		imgHeadpic = (ImageView) findViewById(R.id.img_myxiake_sucheadpic);

		XiakeMyEntryAsync mXiakeEntryAsync = new XiakeMyEntryAsync();
		mXiakeEntryAsync.execute(1000);

	}

	private void getSharedPreferenceData() {
		preference = this.getSharedPreferences("df5G32pV4", MODE_PRIVATE);
		mEditor = preference.edit();
		// If no token has been saved, the default string is sent to the server instead.
		mToken = preference.getString("token", "DEFAULT_TOKEN_PLACEHOLDER");

	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		tvTitle = (TextView) findViewById(R.id.tvtitle_context);
		tvTitle.setText(getResources().getString(R.string.xiake_my));
	}

	@Override
	public void onClick(View v) {
		// skip the keyboard
		this.hideKeyboard();

		// Only the back image has an action; it closes this screen through AppManager.
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;

		default:
			break;
		}

	}

	/**
	 * 侠客-我的 相关信息
	 */
	class XiakeMyEntryAsync extends AsyncTask<Integer, Integer, XiakeMyEntryBean> {

		@Override
		protected XiakeMyEntryBean doInBackground(Integer... arg0) {
			// Runs on a worker thread. An empty response skips parsing, and a JSONException is
			// only logged, so in both cases null is returned and onPostExecute leaves every view
			// untouched.
			String jsonGetMemberXiake = YunBangHttpInstance.getMemberXiake(mToken);

			XiakeMyEntryBean mXiakeMyEntry = null;
			if (!jsonGetMemberXiake.equals("")) {
				try {
					mXiakeMyEntry = YunBangParseJsonOrString.getXiakeMy(jsonGetMemberXiake);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return mXiakeMyEntry;
		}

		@Override
		protected void onPostExecute(final XiakeMyEntryBean result) {
			super.onPostExecute(result);
			if (result != null) {
				// Level maps to three labels: above 100 gets the first, 51 to 100 the second, and
				// 50 or below the third. For example, level 75 fails the first test and passes the
				// second.
				if (result.getLevel() > 100) {
					tvLevel.setText("高级");
				} else if (result.getLevel() > 50 && result.getLevel() <= 100) {
					tvLevel.setText("中级");
				} else {
					tvLevel.setText("初级");
				}
				// Appending "" builds a String, so the CharSequence overload of setText is used.
				tvRank.setText(result.getRank() + "");
				tvScore.setText(result.getScore() + "");
				tvHistory.setText(result.getHistory() + "");

				if (result.getIconImg() != null) {

					// onPostExecute runs on the UI thread, where network I/O is not allowed, so
					// the download gets its own thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								URL myFileUrl = null;
								Bitmap bitmapImg = null;
								myFileUrl = new URL(result.getIconImg());
								// try-with-resources closes the stream even when decoding throws.
								try (InputStream in = myFileUrl.openStream()) {
									bitmapImg = BitmapFactory.decodeStream(in);
								}
								// decodeStream can return null; the handler checks for that before
								// touching the view.
								Message msg = mHandlerImg.obtainMessage();
								msg.obj = bitmapImg;
								mHandlerImg.sendMessage(msg);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}).start();
				}

			}
		}
	}

}
