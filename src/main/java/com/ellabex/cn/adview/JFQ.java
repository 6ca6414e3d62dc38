/*
 * JavaScript bridge for the points web page. Methods marked @JavascriptInterface can be called
 * from the page and forward to AppInstaller, the JifenWebHost or the Activity. WebView calls these
 * methods on a background thread, so UI work is posted with runOnUiThread or handed to the
 * scheduler. release stops the pool and the installer.
 */
package com.ellabex.cn.adview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.ellabex.cn.common.ToastTask;
import com.ellabex.cn.jifen.activity.JifenWebHost;
import com.ellabex.cn.service.AppInstaller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JFQ {
	private Context context;
	JifenWebHost webHost;
	/**
	 * Two threads, used only by proToast.
	 */
	private ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(2);
	private AppInstaller installer;

	public JFQ(Context context, JifenWebHost webHost) {
		this.context = context;
		this.webHost = webHost;
		installer = new AppInstaller(this.context, webHost);
	}

	@JavascriptInterface
	public void removeLoading() {
		webHost.removeLoading();
	}

	@JavascriptInterface
	public boolean isInstalled(String packName) {
		return installer.isInstalled(packName);
	}

	@JavascriptInterface
	public int download(String downLink, String appName) {
		return installer.download(downLink, appName);
	}

	@JavascriptInterface
	public String selectOneAppProgress(String appName, String packName) {
		// Progress is looked up by app name only; packName is not used.
		return installer.getProgress(appName);
	}

	@JavascriptInterface
	public void install(String appName, String packName) {
		installer.install(appName, packName);
	}

	@JavascriptInterface
	public boolean sendApiLog(String appName) {
		return true;
	}

	/**
	 * The context must be an Activity or the cast fails. AdBackTask then runs on the UI thread.
	 */
	@JavascriptInterface
	public void back() {
		((Activity) context).runOnUiThread(new AdBackTask(this));
	}

	@JavascriptInterface
	public void finish() {
		try {
			((Activity) context).finish();
		} catch (Exception e) {

		}
	}

	@JavascriptInterface
	public void proToast(String appName, int widthnum) {
		// A zero delay still moves the toast off the WebView's thread and onto the pool.
		scheduler
				.schedule(new ToastTask(context, appName), 0,
						TimeUnit.SECONDS);
	}

	public void goBack() {
		try {
			// Calls the page's own goBack function, and any error is ignored.
			webHost.webView.loadUrl("javascript:goBack()");
		} catch (Exception e) {

		}
	}

	public void release() {
		// After shutdown, the executor rejects any later proToast call.
		scheduler.shutdown();
		if (installer != null)
			installer.release();
	}

	@JavascriptInterface
	public boolean openApp(String packname) {
		return installer.openApp(packname);
	}

	@JavascriptInterface
	public void reload() {
		((Activity) context).runOnUiThread(new AdRefreshTask(this));
	}

	@JavascriptInterface
	public void setNet() {
		Intent intent;
		// API levels above 10 use the public wireless-settings action. Older levels name the
		// settings component directly.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}
}
