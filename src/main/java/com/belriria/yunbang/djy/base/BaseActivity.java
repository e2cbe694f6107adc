/*
 * Provides an abstract activity base that sets up a reusable loading dialog and a periodic
 * location client when created, and offers helpers that subclasses share. onCreate builds the
 * dialog and registers MyLocationListener with a LocationClient before the superclass runs.
 * initLocation configures and starts that client, and onDestroy dismisses the dialog and stops the
 * client. Subclasses drive the loading dialog through the WaitingProcessInterface methods, add
 * pull-to-refresh labels and an EmptyLayout over a list, open a page in a WebView dialog, or send
 * the user to login when a login is required but missing.
 */
package com.belriria.yunbang.djy.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belriria.utils.activity.FdBaseActivity;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.ILoadingLayout;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.emptylayout.EmptyLayout;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.activity.LoginActivity;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.belriria.yunbang.djy.interfaces.WaitingProcessInterface;

public abstract class BaseActivity extends FdBaseActivity implements WaitingProcessInterface {
    /**
     * Holds the empty, loading and error messages set by initEmptyLayout; it is null until that
     * method runs and is replaced by a new instance on each call.
     */
    protected EmptyLayout emptyLayout = null;
    /**
     * A fresh dialog is assigned on each goToLoginByInvalid call; the field is null before the
     * first one.
     */
    protected AppTipDialog appTipDialog;
    /**
     * One dialog per activity instance, created in onCreate and reused by every show and dismiss
     * call.
     */
    private ProgressDialog progressDialog;
    private TextView progressMessage;
    /**
     * Inflated without a parent so it can become the dialog's whole content; progressMessage
     * points at its tv_loading label.
     */
    private View progressView = null;

    // 定位相关
    private LocationClient mLocationClient;
    /**
     * Set together with mLocationClient, so a non-null listener means the client has already been
     * created and started.
     */
    private MyLocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All of this setup runs before super.onCreate, so the fields are ready for anything the
        // superclass's onCreate triggers. The dialog cannot be cancelled by back or outside taps;
        // only dismissProgressDialog or onDestroy closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.LodingDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressView = getLayoutInflater().inflate(
                    R.layout.custom_load_dialog, null);
            progressMessage = (TextView) progressView
                    .findViewById(R.id.tv_loading);
        }
        if (mLocationListener == null) {
            // Each activity instance gets its own client and listener, and the client is built
            // from the application context rather than from the activity.
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mLocationListener);
            initLocation();
        }


        super.onCreate(savedInstanceState);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll");// 设置返回值的坐标类型。
        option.setScanSpan(1000*10);// 设置发起定位请求的间隔时间为10s
        option.setPriority(1);// 设置定位优先级
        mLocationClient.setLocOption(option);
        // Starts delivering updates immediately; onDestroy stops the client.
        mLocationClient.start();

    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        // Passing an empty string clears any message left from an earlier call.
        hideKeyboard();
        showProgressDialog("");
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        hideKeyboard();
        if (progressMessage != null) {
            progressMessage.setText(message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // The custom view is set after show() because the dialog installs its standard layout
            // when it is first shown, and that layout would replace a view set earlier.
            progressDialog.setContentView(progressView);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // The null check turns a call made before onCreate into a no-op, and a dialog that is
        // already hidden is left alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Pairs with start() in initLocation; because this runs after super.onDestroy, the client
        // keeps running through the superclass teardown.
        mLocationClient.stop();
    }

    /**
     * @应用场景: 下拉上下刷新，显示label
     * @param listview
     */
    protected void setPullToRefreshLable(PullToRefreshListView listview) {
        // The two flag pairs select separate label proxies: (true, false) for the pull-down header
        // and (false, true) for the pull-up footer. Each proxy gets pull, refreshing and release
        // texts from string resources.
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.xia_3));// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.shang_1));// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel(getString(R.string.shang_2));// 刷新时
        endLabels.setReleaseLabel(getString(R.string.shang_3));// 上拉达到一定距离时，显示的提示
    }

    /**
     * @param listview
     *            公用方法，初始化空view
     */
    protected void initEmptyLayout(PullToRefreshListView listview,
                                   View.OnClickListener errorButtonClickListener) {
        // The labels are set first, then EmptyLayout wraps the inner list returned by
        // getRefreshableView. The listener is attached to the error state's retry button.
        setPullToRefreshLable(listview);
        emptyLayout = new EmptyLayout(this, listview.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.list_no_data)); // 空数据显示内容
        emptyLayout.setLoadingMessage(getString(R.string.list_load)); // 获取数据中
        emptyLayout.setErrorMessage(getString(R.string.list_error)); // 数据获取错误
        emptyLayout.setErrorButtonClickListener(errorButtonClickListener);// 数据获取错误，点击重试按钮
    }

    /**
     * The WebView starts loading url before the dialog is built, and the dialog opens without
     * waiting for the page to finish.
     */
    protected void dialogShow(final String url, String title) {
        {
            View view = getLayoutInflater().inflate(
                    R.layout.app_service_terms, null);

            final WebView mWebView = (WebView) view
                    .findViewById(R.id.webview_terms);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Pages that declare no charset are decoded as GBK.
            mWebView.getSettings().setDefaultTextEncodingName("gbk");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("webview", "url = " + url);
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Unlike the other callbacks, url here refers to dialogShow's own argument,
                    // because this method names its parameter failingUrl.
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    // When a page opened from it fails, the original url is loaded again; when the
                    // original url itself fails it is not retried.
                    if (!url.equals(failingUrl)) {
                        mWebView.loadUrl(url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    // These two callbacks only log their own url parameter and then fall back to
                    // the default behaviour.
                    Log.i("onPageStarted", url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("onPageFinished", url);
                    super.onPageFinished(view, url);
                }
            });
            mWebView.loadUrl(url);
            // The confirm button's listener is empty; AlertDialog buttons dismiss the dialog after
            // their listener runs, so tapping it just closes the dialog.
            Dialog dialog = new AlertDialog.Builder(this).setView(view)
                    .setTitle(title)
                    .setNegativeButton("确  认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.show();
        }
    }
    /**
     * 需要登录却未登录时
     *
     *
     */
    protected void goToLoginByInvalid() {

        // The tip cannot be closed with back, so its button is the only way out. A tap closes the
        // tip, opens LoginActivity through AppCore, and then calls AppManager's
        // killAllToLoginActivity, in that order.
        appTipDialog = new AppTipDialog(this, getString(R.string.loginout));
        appTipDialog.setCancelable(false);
        appTipDialog.open(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appTipDialog.dismiss();
                AppCore.getInstance_2().openActivity(LoginActivity.class);
                AppManager.getInstance().killAllToLoginActivity(
                        LoginActivity.class);
            }
        });

    }
}
