/*
 * Prepares an EllaBex interstitial in two phases driven by the mediation core. handle checks the
 * ad type, starts the full timer, registers the publisher ID and builds an InterstitalAdView whose
 * listener reports readiness through sendInterstitialRequestResult; nothing is shown yet.
 * showInterstitialAd later starts the timer again and calls ShowAd. After that, the impression,
 * click and dismissal callbacks go to the base class's show, click and close reporters. finish
 * closes the view and releases it.
 */
package com.weltaria.ads.mg.adp.sdk;

import android.app.Activity;

import com.weltaria.ads.mg.adp.MgAdapter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;
import com.ellabex.cn.adview.InterstitalAdView;
import com.ellabex.cn.adview.InterstitalListener;
import com.ellabex.cn.adview.Manager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * EllaBex interstitial adapter. The request succeeds when the ad is ready; display happens later in
 * showInterstitialAd.
 */
public class EllaBexInterstitialAdapter extends MgAdapter {

	private MgConfigInterface adsMogoConfigInterface;
	private MgConfigCenter configCenter;
	/**
	 * Kept from handle, and showInterstitialAd checks it before showing.
	 */
	private Activity activity;
	/**
	 * Null until handle builds it and again after finish; while it is null, showInterstitialAd
	 * logs instead of showing.
	 */
	private InterstitalAdView interstitalAdView;

	public EllaBexInterstitialAdapter(MgConfigInterface mogoConfigInterface,
			Ration ration) {
		super(mogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "EllaBex interstitial handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		// These early returns send no result and start no timer.
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getMgConfigCenter();
		if (configCenter == null) {
			return;
		}
		try {
			// Only ad type 128 is accepted; any other type fails before the timer starts.
			if (configCenter.getAdType() != 128) {
				L.e("AdsMOGO SDK", "not type");
				sendInterstitialRequestResult(false);
				return;
			}
			// The timer covers JSON parsing and SDK setup as well as loading.
			startFullTimer();
			// The ration key must hold PublishID and ADSpace strings; a missing one throws into
			// the catch, which reports failure.
			JSONObject json = new JSONObject(getRation().key);
			String publishID = json.getString("PublishID");
			Manager.setPublishID(publishID, activity);
			String adSpace = json.getString("ADSpace");
			interstitalAdView = new InterstitalAdView(activity, adSpace);
			interstitalAdView.setListener(new InterstitalListener() {

				@Override
				public void onRequestAd() {
					L.i("AdsMOGO SDK", "EllaBex interstitial onRequestAd");

				}

				@Override
				public void onRequestAdFailed() {
					L.d("AdsMOGO SDK", "EllaBex interstitial onRequestAdFailed");
					sendInterstitialRequestResult(false);
				}

				@Override
				public void onAdReady(boolean ready) {
					// A ready value of false is handled the same way as a request failure.
					if (ready) {
						sendInterstitialRequestResult(true);
						L.i("AdsMOGO SDK", "EllaBex interstitial onAdReady");
					} else {
						sendInterstitialRequestResult(false);
						L.e("AdsMOGO SDK", "EllaBex interstitial no onAdReady");
					}
				}

				@Override
				public void onClickAd() {
					L.i("AdsMOGO SDK", "EllaBex interstitial onClickAd");
					sendInterstitialClickCount();
				}

				@Override
				public void onDismissed() {
					L.i("AdsMOGO SDK", "EllaBex interstitial onDismissed");
					sendInterstitialCloseed(false);
				}

				@Override
				public void onImpressionAd() {
					L.i("AdsMOGO SDK", "EllaBex interstitial onImpressionAd");
					sendInterstitialShowSucceed();
				}

				@Override
				public void onImpressionFailed() {
					L.e("AdsMOGO SDK", "EllaBex interstitial onImpressionFailed");
					// An impression failure is reported through the request-result path, not
					// through a show-specific call.
					sendInterstitialRequestResult(false);
				}
			});

		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		if (interstitalAdView != null) {
			// Closes the SDK ad and drops the view, so a later showInterstitialAd only logs.
			interstitalAdView.CloseAd();
			interstitalAdView = null;
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		sendInterstitialRequestResult(false);
		L.e("AdsMOGO SDK", "EllaBex interstitial requestTimeOut");
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// The timer is started again so the show phase is timed from this call, not from handle.
		startFullTimer();
		// If the activity is gone or finishing, nothing is shown or logged, even though the timer
		// has been started.
		if (activity != null && !activity.isFinishing()) {
			if (interstitalAdView != null) {
				interstitalAdView.ShowAd();
			}else {
				L.e("AdsMOGO SDK", "EllaBex interstitial interstitalAdView is null");
			}
		}
	}
}
