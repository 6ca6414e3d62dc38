/*
 * Loads an EllaBex banner for the mediation core and reports one success or failure per request.
 * handle gets the activity and config center through weak references and rejects unsupported
 * configurations at once. It then reads PublishID and ADSpace from the ration's JSON key and
 * attaches a centred BannerAdView through addMogoView. The SDK listener, the catch block and
 * requestTimeOut all end in sendResult, which stops the timer and passes the outcome to
 * adsMogoCoreListener before clearing it, so the first result to arrive wins. Success is sent only
 * on impression.
 */
package com.weltaria.ads.mg.adp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.ads.mg.adp.MgAdapter;
import com.weltaria.ads.mg.controller.MgCore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;
import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.adview.BannerListener;
import com.ellabex.cn.adview.Manager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * EllaBex banner adapter. The banner counts as loaded on impression, not on request.
 */
public class EllaBexAdapter extends MgAdapter {

	private MgConfigInterface adsMogoConfigInterface; 
	private MgConfigCenter configCenter;
	/**
	 * Kept after handle so sendResult can skip reporting once the activity is finishing.
	 */
	private Activity activity;
	/**
	 * Null until handle builds it, so failures reported before that carry a null view.
	 */
	private BannerAdView bannerAdView;

	public EllaBexAdapter(MgConfigInterface mogoConfigInterface, Ration ration) {
		super(mogoConfigInterface, ration);
	}
	
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "EllaBex banner handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		// Any missing link in this chain ends handle with no result sent and no timer started.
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
			// Other ad types are reported as a failure at once, so the core is not left waiting.
			if (configCenter.getAdType() != 2) {
				sendResult(false, null);
				return;
			}
			// A false getIsOtherSizes is also rejected before the timer starts or any SDK call is
			// made.
			if (!adsMogoConfigInterface.getIsOtherSizes()) {
				sendResult(false, null);
				return;
			}
			// The timer starts before parsing, so a missing JSON field lands in the catch block
			// and is reported as a failure with the timer stopped.
			startTimer();
			// The ration key must be a JSON object with PublishID and ADSpace strings; getString
			// throws if either is absent.
			JSONObject json = new JSONObject(getRation().key);
			String publishID = json.getString("PublishID");
			Manager.setPublishID(publishID, activity);
			String adSpace = json.getString("ADSpace");
			bannerAdView = new BannerAdView(activity, adSpace);
			bannerAdView.setListener(new BannerListener() {

				@Override
				public void onRequestAd() {
					L.d("AdsMOGO SDK", "EllaBex banner onRequestAd");
				}

				@Override
				public void onRequestAdFailed() {
					L.d("AdsMOGO SDK", "EllaBex banner onClickAd");
					sendResult(false, bannerAdView);
				}

				@Override
				public void onClickAd() {
					L.d("AdsMOGO SDK", "EllaBex banner onClickAd");
					// Clicks are counted on the core directly here, because click() returns null.
					if (adsMogoCoreReference != null) {
						MgCore adsMogoCore = adsMogoCoreReference.get();
						if (adsMogoCore != null) {
							adsMogoCore.countClick(getRation());
						}
					}
				}

				@Override
				public void onImpressionAd() {
					L.d_developer("AdsMOGO SDK", "EllaBex banner onImpressionAd");
					sendResult(true, bannerAdView);
				}

				@Override
				public void onImpressionFailed() {
					L.e("AdsMOGO SDK", "EllaBex banner onImpressionFailed");
					sendResult(false, bannerAdView);
				}
			});
			// The view keeps its wrap-content size and is centred in the container that
			// addMogoView adds it to.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adsMogoConfigInterface.addMogoView(bannerAdView,layoutParams);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
			sendResult(false, bannerAdView);
		}
	}

	// 先向上返回请求结果
	private void sendResult(boolean result, ViewGroup viewGroup) {
		// The timer is stopped on every call, including repeat calls after the listener has been
		// cleared.
		shoutdownTimer();
		// Nothing is reported while the activity is finishing, and the listener then stays set.
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!result) {
					if (this.adsMogoInterstitialCloseedListener != null) {
						this.adsMogoInterstitialCloseedListener = null;
					}
					adsMogoCoreListener.requestAdFail(viewGroup);
				} else {
					adsMogoCoreListener.requestAdSuccess(viewGroup,
							getRation().type);
				}
				// Clearing the listener makes the first result final: a timeout after an
				// impression, or an impression failure after success, reaches no one.
				adsMogoCoreListener = null;
			}
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "EllaBex banner finish");
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "EllaBex banner time out");
		// Reports failure after the base timeout handling, and is ignored if a result was already
		// sent.
		sendResult(false, bannerAdView);
	}

}
