/*
 * Counts down the display time of an interstitial and closes it when the time runs out; ticks are
 * ignored and only the finish acts.
 */
package com.ellabex.cn.adview;

import android.os.CountDownTimer;

/**
 * 展示时间到时关闭插屏广告
 */
final class AdDismissTimer extends CountDownTimer {
	private InterstitalAdView interstitialView;

	AdDismissTimer(InterstitalAdView interstitialView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.interstitialView = interstitialView;
	}

	public void onTick(long millisUntilFinished) {
	}

	public void onFinish() {
		// 已被关闭时不再通知
		if (interstitialView.isShowing())
			interstitialView.CloseAd();
	}
}
