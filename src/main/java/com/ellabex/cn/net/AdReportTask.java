/*
 * Runnable that reports one interstitial impression. It carries the ad id, icon and space, and
 * when run sends them to the show report endpoint with type 2. The request blocks, so it is meant
 * for a background thread.
 */
package com.ellabex.cn.net;

import android.content.Context;

import com.ellabex.cn.config.AppConfig;

/**
 * 插屏广告的展示上报
 */
public class AdReportTask implements Runnable {
	private String id;
	private String iconUrl;
	private String spaceId;
	private Context context;

	public AdReportTask(String id, String iconUrl, String spaceId, Context context) {
		this.id = id;
		this.iconUrl = iconUrl;
		this.spaceId = spaceId;
		this.context = context;
	}

	public void run() {
		AdClient.sendGetRequest(AppConfig.showReportUrl + "?", id, iconUrl, 2, spaceId, context);
	}
}
