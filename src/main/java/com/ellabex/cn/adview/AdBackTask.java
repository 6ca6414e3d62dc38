/*
 * Steps the offerwall WebView back one page, or closes the offerwall through jfq.finish() once
 * there is no history left.
 */
package com.ellabex.cn.adview;

import android.webkit.WebView;

/**
 * 积分墙页面后退，没有历史时关闭积分墙
 */
final class AdBackTask implements Runnable {
	private JFQ jfq;

	AdBackTask(JFQ jfq) {
		this.jfq = jfq;
	}

	public final void run() {
		WebView webView = jfq.webHost.webView;
		if (webView.canGoBack())
			webView.goBack();
		else
			jfq.finish();
	}
}
