/*
 * Base activity that sets up each screen the same way: onCreate removes the title bar and window
 * background, locks portrait, registers with AppManager, runs ViewUtils injection, then calls
 * initHead and initView in that order. Messages sent to handler reach the subclass through
 * apiMessage. The header helpers look up the title view and the left and right FButtons by fixed
 * ids, so the subclass layout must contain them. readBitMap decodes resources as RGB_565,
 * optionally downsampled to a target size.
 */
package com.belriria.utils.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.belriria.utils.R;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.image.BitmapLoader;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;

/**
 * activity基类
 *
 */
public abstract class FdBaseActivity extends Activity {

	/**
	 * Created without a Looper, so it binds to the thread that builds the activity, normally the
	 * main thread, and apiMessage may touch views.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only msg.what is forwarded; arg1, arg2 and obj are dropped, so subclasses branch on
			// the code alone.
			apiMessage(msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs ahead of
		// super.onCreate and injection.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppManager.getInstance().addActivity(this);
		ViewUtils.inject(this);
		LogUtils.i("onCreate");
		// Both hooks run after injection, so fields filled by ViewUtils are ready when they
		// execute.
		initHead();
		initView();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapped context is installed before any view is inflated, so lookups through this
		// activity pass through CalligraphyContextWrapper.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	// 初始化顶部回调
	protected abstract void initHead();

	// 初始化页面回调
	protected abstract void initView();

	// Handler 消息回调
	protected abstract void apiMessage(int what);

	/**
	 * Overloads, rather than overrides, Activity.setTitle(CharSequence) and writes into the
	 * layout's app_title_context view. A null title or a layout without that view throws
	 * NullPointerException.
	 */
	public void setTitle(String  title) {
		TextView tvTitle=(TextView) findViewById(R.id.app_title_context);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title.toString());
	}

	@Override
	public void setTitle(int title_id) {
		setTitle(getResources().getString(title_id));
	};

	public void setLeftBack() {
		setLeftBtn(R.id.btn_left, R.drawable.arrow_left, "",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideKeyboard();
						AppManager.getInstance().killTopActivity();
					}
				});
	}

	public void setRightBtn(int imgResId, String content, OnClickListener click) {
		setRightBtn(R.id.btn_right, imgResId, content, click);
	}

	/**
	 * An imgResId of 0 clears any icon from an earlier call, and null content clears old text, so
	 * each call fully replaces the button's look and listener.
	 */
	public void setRightBtn(int resId, int imgResId, String content,
			OnClickListener click) {
		FButton ivs = (FButton) findViewById(resId);
		ivs.setVisibility(View.VISIBLE);
		Drawable nav_up;
		if (imgResId != 0) {
			nav_up = getResources().getDrawable(imgResId);
			// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
			// from its minimum size first.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			ivs.setCompoundDrawables(null, null, nav_up, null); // 设置右图标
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

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view getCurrentFocus returns null; the exception is caught and the
			// call does nothing.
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
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Example: width 200 and height 100 give a side length of 100 and a pixel count of 20000
		// for computeSampleSize.
		int minSideLength = Math.min(width, height);

		// The sample size is computed from the image's own size, read first without decoding.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// inScaled false keeps the raw pixel size, matching the unscaled stream that
		// openRawResource supplies to the second decode.
		bounds.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), resId, bounds);
		opt.inSampleSize = BitmapLoader.computeSampleSize(bounds, minSideLength,
				width * height);
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

}
