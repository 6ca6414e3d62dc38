/*
 * Runs the same steps as BannerLoadTask for the manifest-configured banner. It stores the id under
 * banappkey, records stats and requests type 1, then either posts a BannerAdLayout to the handler
 * or reports failure.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Message;

import com.ellabex.cn.config.AppConfig;
import com.ellabex.cn.net.AdClient;
import com.ellabex.cn.net.BannerAdLayout;
import com.ellabex.cn.stat.StatStore;

final class BannerRequestTask implements Runnable {
	private BannerAdView bannerView;
	BannerRequestTask(BannerAdView bannerView) {
		this.bannerView = bannerView;
	}

	public final void run() {
		SharedPreferences sharedPreferences = bannerView.context.getSharedPreferences("appkey",
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Other ad kinds keep their ids in the same appkey file under their own keys, intappkey
		// and jifenappkey.
		editor.putString("banappkey", bannerView.spaceId).commit();
		StatStore stateStore = new StatStore(bannerView.context);
		stateStore.record();
		bannerView.adResponse = AdClient.requestAd(AppConfig.getAdUrl,bannerView.context,1,bannerView.spaceId);
		if (bannerView.adResponse != null) {
			bannerView.eventListener.dispatch("onRequestAd");
			BannerAdLayout bannerLayout = new BannerAdLayout(bannerView.context, bannerView.adResponse,bannerView);
			AdClient.sendGetRequest(AppConfig.showReportUrl+"?",
					bannerView.adResponse.getId(), bannerView.adResponse.getIconUrl(), 1,bannerView.spaceId,bannerView.context);
			Message msg = new Message();
			msg.obj = bannerLayout;
			// sendMessage hands the layout to the banner's Looper thread, where BannerHandler
			// attaches it to the view.
			bannerView.handler.sendMessage(msg);
		} else {
			bannerView.eventListener.dispatch("onRequestAdFailed");
		}
	}
}
