/*
 * checkUpdate fixes the target file and shows the prompt. The prompt's update button calls
 * showDownloadDialog, which opens a non-cancelable progress dialog and downloads on a new thread.
 * That thread reports to mHandler with DOWNLOAD (percent in arg1), DOWNLOAD_FINISH or
 * DOWNLOAD_FAIL. The handler updates the bar, or dismisses the dialog and then either calls
 * installApk or shows a toast. mProgress, mDownloadDialog and apkFile are all set before the
 * thread starts.
 */
package com.belriria.utils.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belriria.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新: 询问后下载新版本到应用的文件目录, 再交给系统安装。
 */
public class UpdateManager {

	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private final Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File apkFile;

	/**
	 * A Handler built without a Looper binds to the thread that constructs UpdateManager. It must
	 * therefore be created on the main thread for the dialog and toast calls to run there.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, R.string.app_exception, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 提示更新; force == 1 为强制更新, 没有"稍后更新"
	 */
	public void checkUpdate(int force, int version, final String updateUrl) {
		// Named by version, so version 12 writes update_12.apk in the app's files directory, and a
		// repeat download of the same version overwrites it.
		apkFile = new File(mContext.getFilesDir(), "update_" + version + ".apk");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setCancelable(force != 1)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(updateUrl);
					}
				});
		// With force == 1 there is no negative button and the dialog is not cancelable, so
		// updating is the only way out.
		if (force != 1) {
			builder.setNegativeButton(R.string.soft_update_later, null);
		}
		builder.show();
	}

	private void showDownloadDialog(final String updateUrl) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating)
				.setView(v).setCancelable(false).show();
		// HttpURLConnection 走 JVM 的代理设置
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
					// getContentLength is -1 when the server sends no length, and then no progress
					// messages are sent.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					long count = 0;
					int numread;
					while ((numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// count is long, so count * 100 cannot overflow; for example, 2048 of
							// 8192 bytes sends 25.
							mHandler.obtainMessage(DOWNLOAD, (int) (count * 100 / length), 0).sendToTarget();
						}
					}
					fos.close();
					is.close();
					// 安装程序要能读到这个文件
					apkFile.setReadable(true, false);
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} catch (IOException e) {
					// Any IOException, from connecting through closing, dismisses the dialog with
					// a toast instead of installing.
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

}
