/*
 * Stacks a JavaScript-enabled WebView and a centered ProgressBar in a FrameLayout. The spinner
 * stays until the page calls back to remove it.
 */
package com.ellabex.cn.jifen.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 积分墙页面的 WebView 和加载中的提示，页面加载完后由页面移除提示
 */
public class JifenWebHost extends FrameLayout {
	public WebView webView;
	private View loading;

	public JifenWebHost(Context context) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		loading = new ProgressBar(context);
		addView(webView);
		// Added after the WebView so it is drawn on top, centered at its own size.
		addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	// 由页面的脚本线程调用
	public void removeLoading() {
		// post runs the removal on the view's UI thread, because views may only be changed there.
		post(new Runnable() {
			public void run() {
				removeView(loading);
			}
		});
	}
}
