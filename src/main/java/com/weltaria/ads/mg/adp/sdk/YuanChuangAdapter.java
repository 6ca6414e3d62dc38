/*
 * Shows a floating 原创科技 banner and reports the first outcome to the mediation core. handle gets
 * the activity and config through weak references and accepts only ad type 2. It then reads IdKey
 * and AppKey from the ration's JSON, initialises the SDK, maps the config's ad size code to an
 * SsjjAdsSize, adds the centred view and calls show. mOnSsjjAdsListener, the catch block and
 * requestTimeOut all end in sendResult, which stops the timer and clears adsMogoCoreListener after
 * one report. Success means the SDK showed the ad, not just loaded it.
 */
package com.weltaria.ads.mg.adp.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.ads.mg.adp.MgAdapter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;
import com.ixvator.sdk.OnSsjjAdsListener;
import com.ixvator.sdk.SsjjAdsSize;
import com.ixvator.sdk.SsjjAdsView;
import com.ixvator.sdk.SsjjInitManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 原创科技 SDK. 
 */
public class YuanChuangAdapter extends MgAdapter {
	
	private MgConfigInterface adsMogoConfigInterface;
	private MgConfigCenter configCenter;
	private Activity activity;
	private SsjjAdsView adView;
	
	public YuanChuangAdapter(MgConfigInterface mogoConfigInterface, Ration ration) {
		super(mogoConfigInterface, ration);
	}
	
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "4399YuanChuang handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getMgConfigCenter();
		if (configCenter == null) {
			return ;
		}
		// The type is checked before the timer starts, so this failure never involves the timer.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendResult(false, null);
			return;
		}
		try{
			// The timer starts here, so key, size and parse failures below are reported with it
			// stopped.
			startTimer();
			JSONObject json = new JSONObject(getRation().key);
			String idKey = json.getString("IdKey");
			String appKey = json.getString("AppKey");
			// Empty strings count as missing; an absent field instead throws and is reported from
			// the catch block.
			if(TextUtils.isEmpty(idKey) || TextUtils.isEmpty(appKey) ) {
				L.e("AdsMOGO SDK", "IdKey or AppKey is null");
				sendResult(false, null);
				return;
			}
			// Initialisation runs on every handle call, with the keys of this ration.
			SsjjInitManager.init(activity, idKey, appKey);
			adView = new SsjjAdsView(activity);
			// 禁用图标翻转效果
			adView.enableFlippingAnimation(false);
			// 图标翻转倒计时
			adView.setFlipInterval(700000);
			// 是否使用水平模式
			adView.setEnableHorizonalAds(false);
			// Size codes 0 to 3 are supported; any other code fails the request after the SDK is
			// initialised but before the view is attached.
			if (configCenter.getAdSize() == 0) {// 320*50
				adView.setSsjjAdsSize(SsjjAdsSize.SIZE_320x50_DP);
			} else if (configCenter.getAdSize() == 1) {// 480*50
				adView.setSsjjAdsSize(SsjjAdsSize.SIZE_480x50_DP);
			} else if (configCenter.getAdSize() == 2) {// 728*90
				adView.setSsjjAdsSize(new SsjjAdsSize(728, 90, 1));
			} else if (configCenter.getAdSize() == 3) {// fill_parent
				adView.setSsjjAdsSize(SsjjAdsSize.SIZE_MATCH_PARENT);
			} else {
				L.e("AdsMOGO SDK", "nonsupport adsize");
				sendResult(false, null);
				return;
			}
			// The listener is set before show, so onShow or onShowFailed triggered by show reach
			// sendResult.
			adView.setOnSsjjAdsListener(mOnSsjjAdsListener);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adsMogoConfigInterface.addMogoView(adView,layoutParams);
			adView.show();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "init 4399YuanChuang err:" + e);
			sendResult(false, null);
		}
	}
	
	//先向上返回请求结果
	private void sendResult(boolean result, ViewGroup viewGroup) {
		shoutdownTimer();
		// If the activity is finishing, nothing is reported and the listener stays set.
		if(activity != null && !activity.isFinishing()) {
			if(adsMogoCoreListener != null ){
				if(!result){
					if(this.adsMogoInterstitialCloseedListener != null){
						this.adsMogoInterstitialCloseedListener = null;
					}
					adsMogoCoreListener.requestAdFail(viewGroup);
				} else {
					adsMogoCoreListener.requestAdSuccess(viewGroup,getRation().type);
				}
				// After one report, later calls only stop the timer; for example, a timeout that
				// follows onShow is dropped.
				adsMogoCoreListener = null;
			}
		}
	}


	@Override
	public Ration click() {
		// Returns this adapter's ration, where the other adapters here return null.
		return getRation();
	}

	@Override
	public void finish() {
	}

	@Override
	public void clearCache() {
		// Only drops the reference, so any later listener callback reports a null view.
		if (adView != null) {
			adView = null;
		}
	}

	/**
	 * Created with the adapter and reads adView only when a callback fires, so it reports whatever
	 * view is current then.
	 */
	OnSsjjAdsListener mOnSsjjAdsListener = new OnSsjjAdsListener() {
		
		/** 当顶部或底部悬浮广告展示成功时会回调 */
		@Override
		public void onShow() {
			L.d("AdsMOGO SDK", "4399 onShow");
			sendResult(true, adView);
		}
			
		/** 当顶部或底部悬浮广告展示失败时会回调 */
		@Override
		public void onShowFailed() {
			L.d("AdsMOGO SDK", "4399 onShowFailed");
			sendResult(false, adView);
		}

		/** 当顶部或底部悬浮广告被用户关闭后会回调 */
		@Override
		public void onDismiss() {
		}
	};

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "4399YuanChuang Time out");
		// Reports failure with whatever view exists, which is null if handle never built one.
		sendResult(false, adView);
	}
	
	
}
