/*
 * Runs on the Looper of the thread that built the banner and installs the ad view carried in
 * msg.obj.
 */
package com.ellabex.cn.adview;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

final class BannerHandler extends Handler {
	private BannerAdView bannerView;
	BannerHandler(BannerAdView bannerView) {
		this.bannerView = bannerView;
	}

	public final void handleMessage(Message msg) {
		RelativeLayout layout = new RelativeLayout(bannerView.context);
		LayoutParams lparam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		layout.setGravity(Gravity.CENTER);
		// msg.obj must be a View; BannerLoadTask and BannerRequestTask send a BannerAdLayout.
		layout.addView((View) msg.obj, lparam);

		// Clearing first keeps only the newest ad, and onImpressionAd is sent only after the ad is
		// attached.
		bannerView.removeAllViews();
		bannerView.addView(layout);
		bannerView.eventListener.dispatch("onImpressionAd");
	}
}
