/*
 * On a package broadcast, reads the package name from the intent data and the offerwall ad space,
 * then sends both to the ad log endpoint on a new thread.
 */
package com.ellabex.cn.jifen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellabex.cn.config.AppConfig;
import com.ellabex.cn.net.AdClient;

/**
 * 积分墙推荐的应用安装后，把安装的包名上报给广告服务器（积分墙按此给积分）
 */
public class PackageInstallReceiver extends BroadcastReceiver {
	public void onReceive(final Context context, Intent intent) {
		// A package broadcast's data is a package: URI, so the scheme-specific part is the bare
		// package name.
		final String packageName = intent.getData().getSchemeSpecificPart();
		final String spaceId = context.getSharedPreferences("appkey", Context.MODE_PRIVATE).getString("jifenappkey", "");
		new Thread() {
			public void run() {
				// Type 3 with an empty icon; the package name goes in the id parameter. Network
				// calls cannot run on the main thread, hence the separate thread.
				AdClient.sendGetRequest(AppConfig.adLogUrl + "?", packageName, "", 3, spaceId, context);
			}
		}.start();
	}
}
