/*
 * Provides an abstract FragmentActivity base that gives each screen a title-less, portrait-only
 * window and registers it with AppManager. It then calls the subclass hooks initHead and initView.
 * It owns a reusable loading dialog driven through WaitingProcessInterface and a Handler that
 * turns each message code into an apiMessage call. It also offers helpers for the header bar's
 * title and its left and right FButtons. Smaller utilities build tab specs, decode bitmaps
 * cheaply, hide the keyboard and send the user to the login screen.
 */
package com.belriria.yunbang.djy.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.activity.LoginActivity;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.belriria.yunbang.djy.interfaces.WaitingProcessInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;

/**
 * 
 * 应用场景：FragmentActivity的基类，主要实现activity和fragment的公共方法
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements WaitingProcessInterface {
	/**
	 * One dialog per instance, reused for every show and dismiss call.
	 */
	private ProgressDialog progressDialog;
	private TextView progressMessage;
	private View progressView = null;
	protected AppTipDialog appTipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and before any content is set, because requesting a
		// window feature after content has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// With the window background removed, each layout has to paint its own background.
		getWindow().setBackgroundDrawable(null);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Registers this instance with the AppManager singleton, which setLeftBack and
		// goToLoginByInvalid later ask to close activities.
		AppManager.getInstance().addActivity(this);

		// Injection runs before initHead and initView, so those hooks see the fields that
		// ViewUtils fills in.
		ViewUtils.inject(this);
		LogUtils.i("onCreate");
		initHead();
		initView();

		// The dialog is built only after the hooks return, so showProgressDialog must not be
		// called from initHead or initView; progressDialog is still null then and is used without
		// a check.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, R.style.LodingDialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressView = getLayoutInflater().inflate(R.layout.custom_load_dialog, null);
			progressMessage = (TextView) progressView.findViewById(R.id.tv_loading);
		}

	}

	public void showProgressDialog() {
		hideKeyboard();
		showProgressDialog("");
	}

	@Override
	public void showProgressDialog(CharSequence message) {
		hideKeyboard();

		if (progressMessage != null) {
			progressMessage.setText(message);
		}
		// While the dialog is already visible, a second call only changes the label.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			// Set after show() because the dialog lays out its standard content when first shown,
			// and that content would replace an earlier view.
			progressDialog.setContentView(progressView);
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing at destruction would leak its window, so it is closed here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 初始化头部
	 */
	protected abstract void initHead();

	/**
	 * 初始化界面控件
	 */
	protected abstract void initView();

	protected AppResponse appApiResponse;

	/**
	 * 错误消息处理
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		// The handler is created with the no-argument constructor while the activity is being
		// built, so it binds to the main looper. Only msg.what reaches apiMessage; any obj or arg
		// fields are ignored.
		public void handleMessage(Message msg) {
			apiMessage(msg.what);
		}
	};

	/**
	 * 消息处理
	 * 
	 * @param msg
	 *            接收到得消息类型
	 */
	protected abstract void apiMessage(int msg);

	/**
	 * 添加一个tab viewspec
	 * 
	 * @param mTabHost
	 * @param tag
	 * @param resLabel
	 * @param resIcon
	 * @param content
	 * @return
	 */
	protected TabHost.TabSpec buildTabSpec(AnimationTabHost mTabHost, String tag, int resLabel, int resIcon,
			final Intent content) {
		// The label comes from a string resource and the icon from a drawable resource. Because
		// the content is an Intent, selecting the tab starts that activity inside the tab host.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Every context lookup of this activity goes through the wrapper returned by
		// CalligraphyContextWrapper.wrap.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * 设置头部标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Requires a layout containing app_title_context and a non-null title, since calling
		// toString() on null throws. Making the view visible covers layouts that start with the
		// title hidden.
		TextView tvTitle = (TextView) findViewById(R.id.app_title_context);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title.toString());
	}

	/**
	 * 设置头部标题
	 * 
	 * @param title_id
	 */
	public void setTitle(int title_id) {
		setTitle(getResources().getString(title_id));
	}

	@SuppressWarnings("deprecation")
	public void setLeftBack() {
		// Uses btn_left with an arrow icon and empty text; a tap hides the keyboard before
		// AppManager closes the top activity.
		setLeftBtn(R.id.btn_left, R.drawable.arrow_left, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				AppManager.getInstance().killTopActivity();
			}
		});
	}

	public void setRightBtn(int imgResId, String content, View.OnClickListener click) {
		// Targets the standard btn_right view.
		setRightBtn(R.id.btn_right, imgResId, content, click);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setRightBtn(int resId, int imgResId, String content,
			View.OnClickListener click) {
		FButton ivs = (FButton) findViewById(resId);
		ivs.setVisibility(View.VISIBLE);
		// An imgResId of 0 clears any icon instead of loading one. Bounds must be set by hand
		// because setCompoundDrawables draws with the drawable's current bounds, unlike
		// setCompoundDrawablesWithIntrinsicBounds; the icon goes to the left of the text.
		if (imgResId != 0) {
			Drawable nav_up = getResources().getDrawable(imgResId);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			ivs.setCompoundDrawables(nav_up, null, null, null);
		} else {
			ivs.setCompoundDrawables(null, null, null, null);
		}
		// A null content clears the text rather than leaving the previous label in place.
		if (content == null) {
			ivs.setText("");
		} else {
			ivs.setText(content);
		}
		ivs.setOnClickListener(click);
	}

	public void setLeftBtn(int resId, int imgResId, String content,View.OnClickListener click) {
		// Same rules as setRightBtn: 0 means no icon, null text becomes empty, and resId must name
		// an FButton in the current layout.
		FButton ivs = (FButton) findViewById(resId);
		ivs.setVisibility(View.VISIBLE);
		if (imgResId != 0) {
			Drawable nav_up = getResources().getDrawable(imgResId);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());

			ivs.setCompoundDrawables(nav_up, null, null, null);
		} else {
			ivs.setCompoundDrawables(null, null, null, null);
		}
		if (content == null) {
			ivs.setText("");
		} else {
			ivs.setText(content);
		}
		ivs.setOnClickListener(click);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg, String rightStr) {
		// Gives both buttons and the title white text on a transparent background. It sets icons
		// and texts but attaches no click listeners and leaves the title's text unchanged.
		FButton leftButton = (FButton) findViewById(R.id.btn_left);
		FButton rightButton = (FButton) findViewById(R.id.btn_right);
		TextView title = (TextView) findViewById(R.id.app_title_context);
		// 左
		leftButton.setVisibility(View.VISIBLE);
        if(leftImg!=0){
            Drawable nav_up = getResources().getDrawable(leftImg);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            leftButton.setCompoundDrawables(nav_up, null, null, null);
        }else{
            leftButton.setCompoundDrawables(null, null, null, null);
        }

        leftButton.setButtonColor(getResources().getColor(android.R.color.transparent));
        leftButton.setTextColor(getResources().getColor(android.R.color.white));
		if (leftStr == null) {
			leftButton.setText("");
		} else {
			leftButton.setText(leftStr);
		}
		// 右
		rightButton.setVisibility(View.VISIBLE);
        if(rightImg!=0){
            Drawable nav_up = getResources().getDrawable(rightImg);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            rightButton.setCompoundDrawables(nav_up, null, null, null);
        }else{
            rightButton.setCompoundDrawables(null, null, null, null);
        }
        rightButton.setButtonColor(getResources().getColor(android.R.color.transparent));
        rightButton.setTextColor(getResources().getColor(android.R.color.white));

		if (rightStr == null) {
			rightButton.setText("");
		} else {
			rightButton.setText(rightStr);
		}
		// 中间

        title.setTextColor(getResources().getColor(android.R.color.white));
	}

	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, so a 100x100 image
		// takes 20,000 bytes rather than 40,000, at the cost of transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		// decodeStream returns null when the resource cannot be decoded, and that null is returned
		// as is; any exception while closing the stream is ignored.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // getCurrentFocus() returns null when no view has focus; the exception that follows is
        // caught, so the call then does nothing. HIDE_NOT_ALWAYS leaves open a keyboard that was
        // shown with SHOW_FORCED.
        try {
            final InputMethodManager bManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            bManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
    /**
     * 需要登录却未登录时
     *
     *
     */
    protected void goToLoginByInvalid() {

        // Works like BaseActivity's version: a non-cancelable tip whose button closes it, opens
        // LoginActivity, then calls killAllToLoginActivity.
        appTipDialog = new AppTipDialog(this, getString(R.string.loginout));
        appTipDialog.setCancelable(false);
        appTipDialog.open(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appTipDialog.dismiss();
                AppCore.getInstance_2().openActivity(LoginActivity.class);
                AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
            }
        });

    }
}
