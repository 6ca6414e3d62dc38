/*
 * Reloads the page currently shown in the offerwall's WebView.
 */
package com.ellabex.cn.adview;

/**
 * 重新加载积分墙页面
 */
final class AdRefreshTask implements Runnable {
	private JFQ jfq;

	AdRefreshTask(JFQ jfq) {
		this.jfq = jfq;
	}

	public final void run() {
		jfq.webHost.webView.reload();
	}
}
