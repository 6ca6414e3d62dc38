/*
 * Callbacks the app implements for banner events; the dispatcher looks each one up and calls it by
 * name on the main thread.
 */
package com.ellabex.cn.adview;

/**
 * 横幅广告的监听
 */
public interface BannerListener {
	void onRequestAd();

	void onRequestAdFailed();

	void onClickAd();

	void onImpressionAd();

	void onImpressionFailed();
}
