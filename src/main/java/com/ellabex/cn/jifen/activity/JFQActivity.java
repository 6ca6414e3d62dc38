/*
 * Hosts the offerwall page. onCreate builds the WebView host, exposes a JFQ object to page scripts
 * as "JFQ" and loads the wall URL with the saved ad space. onDestroy undoes these steps in reverse
 * order.
 */
package com.ellabex.cn.jifen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ellabex.cn.adview.JFQ;
import com.ellabex.cn.config.AppConfig;

/**
 * 积分墙：在 WebView 里显示积分墙页面，页面通过 JFQ 调用应用
 */
public class JFQActivity extends Activity {
	private JifenWebHost webHost;
	private JFQ jfq;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webHost = new JifenWebHost(this);
		setContentView(webHost);
		jfq = new JFQ(this, webHost);
		// Registered before loadUrl so that scripts on the first page load can already reach JFQ.
		webHost.webView.addJavascriptInterface(jfq, "JFQ");
		// JifenManager 保存的积分墙广告位
		String spaceId = getSharedPreferences("appkey", MODE_PRIVATE).getString("jifenappkey", "");
		webHost.webView.loadUrl(AppConfig.getAdWallUrl + "?spaceid=" + spaceId);
	}

	protected void onDestroy() {
		// Teardown runs before super.onDestroy: the page loses access to JFQ first, then jfq is
		// released, and the WebView is destroyed last.
		webHost.webView.removeJavascriptInterface("JFQ");
		jfq.release();
		webHost.webView.destroy();
		super.onDestroy();
	}
}
