/*
 * Handles a tap on an interstitial ad. It first tells the app's listener through the view's event
 * dispatcher. It then reads the interstitial ad space saved under "intappkey" and has the ad
 * report the click and open its link.
 */
package com.ellabex.cn.ad.click;

import android.content.Context;
import android.view.View;

import com.ellabex.cn.adview.InterstitalAdView;
import com.ellabex.cn.net.AdClient;

/**
 * 插屏广告的点击：通知 onClickAd，上报点击并打开广告链接
 */
public class AdClickListener implements View.OnClickListener {
	private AdClient adResponse;
	private Context context;
	private InterstitalAdView interstitialView;

	public AdClickListener(AdClient adResponse, Context context, InterstitalAdView interstitialView) {
		this.adResponse = adResponse;
		this.context = context;
		this.interstitialView = interstitialView;
	}

	public void onClick(View v) {
		interstitialView.eventListener.dispatch("onClickAd");
		// InterstitialRequestTask 保存的插屏广告位
		String spaceId = context.getSharedPreferences("appkey", Context.MODE_PRIVATE).getString("intappkey", "");
		// Type 2 marks the report as an interstitial click. An unsaved space id is sent as an
		// empty string.
		adResponse.click(context, 2, spaceId);
	}
}
