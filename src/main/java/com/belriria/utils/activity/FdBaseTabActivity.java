/*
 * Tab-hosting counterpart of the plain base activity, built on TabActivity: onCreate removes the
 * title bar and window background, locks portrait, registers with AppManager, injects views
 * through ViewUtils, then runs initHead and initView in order. buildTabSpec makes tab specs whose
 * content is an Intent to launch. The header helpers and setHeaderPanelThemW find the title view
 * and the left and right FButtons by fixed ids, so the layout must hold them before they are
 * called. handler forwards each message's what code to apiMessage.
 */
package com.belriria.utils.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.utils.R;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.image.BitmapLoader;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;

/**
 * 带tab 的 activity基类
 *
 */
public abstract class FdBaseTabActivity extends TabActivity {

	/**
	 * Bound to the looper of the thread that creates the activity, normally the main thread, so
	 * apiMessage may update views.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what is passed on; any arguments or object carried by the message are ignored.
			apiMessage(msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate and the content being set, since window features cannot be
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppManager.getInstance().addActivity(this);
		ViewUtils.inject(this);
		LogUtils.i("onCreate");
		// Injection has already run, so fields ViewUtils fills are set when initHead and initView
		// read them.
		initHead();
		initView();
	}
	
	// 初始化顶部回调
	protected abstract void initHead();

	// 初始化页面回调
	protected abstract void initView();

	// Handler 消息回调
	protected abstract void apiMessage(int what);
	/**
	 * 创建带标签文字和图标的Tab
	 */
	protected TabHost.TabSpec buildTabSpec(AnimationTabHost mTabHost, String tag,
										   int resLabel, int resIcon, final Intent content) {
		// The tag identifies the tab within the host; label and icon are resolved from resources
		// here, so both ids must be valid or getString and getDrawable throw.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel),getResources().getDrawable(resIcon))
				.setContent(content);
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Installs the wrapped context before any inflation, so this activity's views and
		// resources are reached through CalligraphyContextWrapper.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * An overload beside Activity.setTitle(CharSequence), writing into the layout's
	 * app_title_context view; a null title or a missing view throws NullPointerException.
	 */
	public void setTitle(String  title) {
		TextView tvTitle=(TextView) findViewById(R.id.app_title_context);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title.toString());
	}

	@Override
	public void setTitle(int title_id) {
		// Resolves the string resource and routes it to the String overload, so the framework
		// window title is not used.
		setTitle(getResources().getString(title_id));
	};

	public void setLeftBack() {
		setLeftBtn(R.id.btn_left, R.drawable.arrow_left, "",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The keyboard is hidden before AppManager closes the top activity, while
						// the focused view still has a window token.
						hideKeyboard();
						AppManager.getInstance().killTopActivity();
					}
				});
	}

	public void setRightBtn(int imgResId, String content, OnClickListener click) {
		setRightBtn(R.id.btn_right, imgResId, content, click);
	}

	/**
	 * Each call resets icon, text and listener together: an imgResId of 0 clears a previous icon
	 * and null content clears previous text.
	 */
	public void setRightBtn(int resId, int imgResId, String content,
			OnClickListener click) {
		FButton ivs = (FButton) findViewById(resId);
		ivs.setVisibility(View.VISIBLE);
		Drawable nav_up;
		if (imgResId != 0) {
			nav_up = getResources().getDrawable(imgResId);
			// setCompoundDrawables draws nothing for an unbounded drawable, so bounds come from
			// the drawable's minimum size.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			ivs.setCompoundDrawables(nav_up, null, null, null); // 设置左图标
		} else {
			ivs.setCompoundDrawables(null, null, null, null); // 清除图标
		}
		if (content == null) {
			ivs.setText("");
		} else {
			ivs.setText(content);
		}
		ivs.setOnClickListener(click);

	}

	public void setLeftBtn(int resId, int imgResId, String content,
						   OnClickListener click) {
		FButton ivs = (FButton) findViewById(resId);
		ivs.setVisibility(View.VISIBLE);
		Drawable nav_up;
		if (imgResId != 0) {
			nav_up = getResources().getDrawable(imgResId);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			ivs.setCompoundDrawables(nav_up, null, null, null); // 设置左图标
		} else {
			ivs.setCompoundDrawables(null, null, null, null); // 清除图标
		}
		if (content == null) {
			ivs.setText("");
		} else {
			ivs.setText(content);
		}
		ivs.setOnClickListener(click);

	}

	/*
	 * 设置顶部左右按钮的图标和文字，按钮背景透明，文字和标题为白色
	 */
	public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg, String rightStr) {
		FButton leftButton = (FButton) findViewById(R.id.btn_left);
		FButton rightButton = (FButton) findViewById(R.id.btn_right);
		TextView title = (TextView) findViewById(R.id.app_title_context);

		leftButton.setVisibility(View.VISIBLE);
		Drawable nav_up;
		// Zero means no icon and clears one set earlier; rightImg below follows the same rule.
		if (leftImg != 0) {
			nav_up = getResources().getDrawable(leftImg);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			leftButton.setCompoundDrawables(nav_up, null, null, null); // 设置左图标
		} else {
			leftButton.setCompoundDrawables(null, null, null, null); // 清除图标
		}
		leftButton.setButtonColor(getResources().getColor(android.R.color.transparent));
		leftButton.setTextColor(getResources().getColor(android.R.color.white));
		// Null strings become empty text so an earlier label does not stay visible.
		if (leftStr == null) {
			leftButton.setText("");
		} else {
			leftButton.setText(leftStr);
		}

		rightButton.setVisibility(View.VISIBLE);
		Drawable rightImgUp;
		if (rightImg != 0) {
			rightImgUp = getResources().getDrawable(rightImg);
			rightImgUp.setBounds(0, 0, rightImgUp.getMinimumWidth(),
					rightImgUp.getMinimumHeight());
			rightButton.setCompoundDrawables(rightImgUp, null, null, null); // 设置左图标
		} else {
			rightButton.setCompoundDrawables(null, null, null, null); // 清除图标
		}
		rightButton.setButtonColor(getResources().getColor(android.R.color.transparent));
		rightButton.setTextColor(getResources().getColor(android.R.color.white));
		if (rightStr == null) {
			rightButton.setText("");
		} else {
			rightButton.setText(rightStr);
		}

		title.setTextColor(getResources().getColor(android.R.color.white));

	}
	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view getCurrentFocus returns null; the exception is caught, so
			// nothing happens.
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

	}

	/**
	 * 读取图片
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	public Bitmap readBitMap(Context context, int resId, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and keeps no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Example: width 300 and height 150 give a side length of 150 and a pixel count of 45000
		// for computeSampleSize.
		int minSideLength = Math.min(width, height);

		// The sample size is computed from the image's own size, read first without decoding.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Keeps the raw size, matching the unscaled stream from openRawResource that is decoded
		// next.
		bounds.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), resId, bounds);
		opt.inSampleSize = BitmapLoader.computeSampleSize(bounds, minSideLength,
				width * height);
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// Close errors are ignored; the bitmap, or null when decoding fails, is still
			// returned.
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

}
