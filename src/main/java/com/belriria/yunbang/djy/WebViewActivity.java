/*
 * Shows a web page whose title and address come from the launching intent, with JavaScript
 * enabled; the back image closes the screen.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.imp.TitleBarListener;

/**
 * 网页: 标题和地址由 extras "title", "url" 给出.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Only the back image is given this listener, so any click closes the page.
		AppManager.getInstance().killActivity(this);
	}
}
