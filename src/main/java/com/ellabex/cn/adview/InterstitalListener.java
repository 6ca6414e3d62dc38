/*
 * Callbacks for interstitial events. All take no argument except onAdReady, which the dispatcher
 * handles separately for that reason.
 */
package com.ellabex.cn.adview;

/**
 * 插屏广告的监听
 */
public interface InterstitalListener {
	void onRequestAd();

	void onRequestAdFailed();

	// 广告图片是否已下载完成
	void onAdReady(boolean ready);

	void onClickAd();

	void onDismissed();

	void onImpressionAd();

	void onImpressionFailed();
}
