/*
 * Holds application-wide services and drives modal dialogs for the app, on top of CoreManager. The
 * static getters cast CoreManager's stored instance, so FdAppApplication.onCreate must construct
 * AppCore before they are used. Every dialog method shares the single progressDialog field: it
 * first calls progressDialogHide to dismiss the dialog tracked there, then stores and shows a new
 * SweetAlertDialog. Other helpers build a cached device identifier, start activities from the
 * application context and decode bitmaps from raw resources.
 */
package com.belriria.utils.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belriria.utils.R;
import com.belriria.utils.dialog.SweetAlertDialog;
import com.belriria.utils.dialog.SweetAlertDialog.OnSweetClickListener;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.manager.CoreManager;
import com.belriria.utils.setting.AppSetting;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

public class AppCore extends CoreManager<FdAppApplication> {

	private DbUtils dbHelper;
	/**
	 * Cached result of getOnlyUUID, computed on the first call and reused after that.
	 */
	private String onlyUUID;
	/**
	 * The one dialog tracked at a time. Each show method replaces it, and progressDialogHide
	 * clears it.
	 */
	private SweetAlertDialog progressDialog;

	/**
	 * Gives the same object as getInstance_2, typed as CoreManager.
	 */
	public static CoreManager getInstance() {
		return getInstance_2();
	}

	public AppCore(FdAppApplication pApp) {
		super(pApp);
		FinalBitmap.create(getApplication()); // 初始化FinalBitmap模块
	}

	public static AppCore getInstance_2() {
		// Casts whatever CoreManager.getInstance returns, so any other CoreManager subclass would
		// cause a ClassCastException here.
		return (AppCore) CoreManager.getInstance();
	}

	private AppSetting setting = new AppSetting();

	public AppSetting getSetting() {
		return setting;
	}

	/**
	 * 数据库操作类
	 */
	public DbUtils getDbUtils() {
		// Double-checked creation: the second null check inside the lock lets a thread that waited
		// reuse the instance the first thread created instead of creating another.
		if (dbHelper == null) {
			synchronized (DbUtils.class) {
				if (dbHelper == null) {
					dbHelper = DbUtils.create(getApplication());
				}
			}
		}
		return dbHelper;
	}

	/**
	 * 设备唯一标识
	 */
	public String getOnlyUUID() {
		if (onlyUUID == null) {
			TelephonyManager tm = (TelephonyManager) getApplication()
					.getBaseContext().getSystemService(
							Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			// The "" + prefix turns a null result into the text "null", so hashCode below is never
			// called on null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ android.provider.Settings.Secure.getString(
							getApplication().getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

			// The high 64 bits come from the hash of androidId. The low 64 bits put the device id
			// hash in the upper 32 bits, OR-ed with the SIM serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			onlyUUID = deviceUuid.toString();
		}
		return onlyUUID;
	}

	public void openActivity(Class<?> pClass) {
		// Starts the activity with no extras.
		openActivity(pClass, null);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getApplication(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// An activity started from the application context, not an Activity, needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(intent);
	}

	// Animation
	public Animation slideLeftIn = AnimationUtils.loadAnimation(
			getApplication(), R.anim.slide_right_in);
	/**
	 * Like setting, these field initializers run right after super(pApp) and before the
	 * constructor body, so they rely on getApplication() working as soon as the CoreManager
	 * constructor returns.
	 */
	public Animation slideLeftOut = AnimationUtils.loadAnimation(
			getApplication(), R.anim.slide_left_out);
	public Animation slideRightIn = AnimationUtils.loadAnimation(
			getApplication(), R.anim.slide_left_in);
	public Animation slideRightOut = AnimationUtils.loadAnimation(
			getApplication(), R.anim.slide_right_out);

	/**
	 * 打开电话
	 */
	public void callMobile(Context context, final String mobileNo) {

		LogUtils.i(mobileNo);

		// Dismisses any dialog still tracked, since the field can hold only one.
		progressDialogHide();

		progressDialog = new SweetAlertDialog(context,
				SweetAlertDialog.WARNING_TYPE);
		progressDialog.setTitleText("确定拨打电话?").setCancelText("取消")
				.setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						// ACTION_CALL dials the number directly, without opening the dialer. It
						// requires the CALL_PHONE permission.
						Intent intent = new Intent(
								"android.intent.action.CALL", Uri.parse("tel:"
										+ mobileNo));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplication().startActivity(intent);
					}
				}).show();

	}

	/**
	 * 进度提示框
	 * 
	 * @param context
	 */
	public void progressDialogShow(Context context, int id) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(context,
				SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(
				Color.parseColor("#A5DC86"));
		// Because the dialog cannot be cancelled, the back key does not close it; callers must end
		// it with progressDialogHide.
		progressDialog.setCancelable(false);
		// The title is resolved through the application's resources, not through the passed
		// context.
		progressDialog.setTitleText(getApplication().getResources().getString(
				id));
		progressDialog.show();
	}

	public void loginProgressDialogShow(Context context) {
		// Each of these wrappers passes one fixed string resource to progressDialogShow.
		progressDialogShow(context, R.string.login_loading);
	}

	public void submitProgressDialogShow(Context context) {
		progressDialogShow(context, R.string.submit_loading);
	}

	public void updateProgressDialogShow(Context context) {
		progressDialogShow(context, R.string.update_loading);
	}

	public void loadDataProgressDialogShow(Context context) {
		progressDialogShow(context, R.string.loaddata_loading);
	}

	public void loadDeleteProgressDialogShow(Context context) {
		progressDialogShow(context, R.string.loaddelete_loading);
	}

	/**
	 * 提示框隐藏
	 */

	public void progressDialogHide() {

		// The null check lets this be called when nothing is shown. The listeners elsewhere only
		// dismiss the dialog, so the field still refers to it until this runs.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * app退出提示
	 * 
	 * @param context
	 */
	public void appLogout(Context context) {

		// Confirming closes the dialog and returns to the login screen through
		// killAllToLoginActivity. Cancelling only closes the dialog.
		openCancelAndConfirm(context, "确认要退出?",
				new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						AppManager.getInstance().killAllToLoginActivity();
					}
				});

	}

	/**
	 * 确认和取消对话框
	 * 
	 * @param pContext
	 * @param pMsg
	 */
	public void openCancelAndConfirm(Context pContext, String pMsg,
			OnSweetClickListener ConfirmOnSweetClickListener) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(pContext,
				SweetAlertDialog.WARNING_TYPE);
		progressDialog.setTitleText(pMsg).setCancelText("取消")
				.setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).setConfirmClickListener(ConfirmOnSweetClickListener).show();

	}

	/**
	 * 确认对话框
	 * 
	 * @param pContext
	 * @param pMsg
	 */
	public void openConfirm(Context pContext, String pMsg, String btn_str,
			OnSweetClickListener ConfirmOnSweetClickListener) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(pContext,
				SweetAlertDialog.WARNING_TYPE);
		// Only a confirm button is configured, with the caller's label and listener.
		progressDialog.setTitleText(pMsg).setConfirmText(btn_str)
				.setConfirmClickListener(ConfirmOnSweetClickListener).show();

	}

	/**
	 * 普通提示
	 * 
	 * @param context
	 * @param title
	 */
	public void openTip(Context context, String title) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(context,
				SweetAlertDialog.WARNING_TYPE);
		// openTip, openSuccessTip and openErrorTip differ only in dialog type. Each confirm button
		// just dismisses its dialog.
		progressDialog.setTitleText(title).setConfirmText("确定")
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				}).show();
	}

	/**
	 * 成功提示
	 * 
	 * @param context
	 * @param title
	 */
	public void openSuccessTip(Context context, String title) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(context,
				SweetAlertDialog.SUCCESS_TYPE);
		progressDialog.setTitleText(title).setConfirmText("确定")
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				}).show();
	}

	/**
	 * 失败提示
	 * 
	 * @param context
	 * @param title
	 */
	public void openErrorTip(Context context, String title) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(context,
				SweetAlertDialog.ERROR_TYPE);
		progressDialog.setTitleText(title).setConfirmText("确定")
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				}).show();
	}

	/**
	 * app session 错误退出提示
	 * 
	 * @param context
	 */
	public void appSessionErrorLogout(Context context) {

		progressDialogHide();

		progressDialog = new SweetAlertDialog(context,
				SweetAlertDialog.WARNING_TYPE);
		progressDialog.setTitleText("与服务器连接超时,请重新登录").setConfirmText("确定")
				.showCancelButton(true)
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						// The only confirm action sends the user back to the login screen.
						AppManager.getInstance().killAllToLoginActivity();
					}
				}).show();

	}

	/**
	 * 读取图片
	 * 
	 * @param context
	 * @param resId
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha. A 100×100
		// image takes 20,000 bytes instead of 40,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// A failure to close the stream is ignored, and the decoded bitmap is returned anyway;
		// decodeStream gives null if the resource cannot be decoded.
		try {
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

}
