/*
 * Preloads and later shows a 原创科技 full-screen or pause-screen ad, chosen by one static setting
 * shared by every instance. handle checks the ad type and keys, starts the full timer, initialises
 * the SDK and preloads through the manager that yuanChuangTYPE selects. The preload outcome is
 * reported through sendInterstitialRequestResult. showInterstitialAd reads the same setting to
 * show through the matching manager and starts a separate show timer. Show, dismissal, click and
 * timeout callbacks feed the base class's interstitial reporters, and handle must run before
 * showInterstitialAd, which reads adsMogoConfigInterface.
 */
package com.weltaria.ads.mg.adp.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.weltaria.ads.mg.adp.MgAdapter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;
import com.ixvator.sdk.OnSsjjAdsClickListener;
import com.ixvator.sdk.OnSsjjAdsListener;
import com.ixvator.sdk.OnSsjjAdsPreLoadListener;
import com.ixvator.sdk.SsjjFullScreenManager;
import com.ixvator.sdk.SsjjInitManager;
import com.ixvator.sdk.SsjjPauseScreenManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 原创科技插屏 SDK. 
 */
public class YuanChuangInterstitialAdapter extends MgAdapter {
	/**
	 * Set in handle and reused by showInterstitialAd to reach the activity again.
	 */
	private MgConfigInterface adsMogoConfigInterface;
	private MgConfigCenter configCenter;
	/**
	 * Static, so a change made through setYuanChuangTYPE affects every instance; the default is
	 * YC_FULL.
	 */
	private static YuanChuangTYPE yuanChuangTYPE = YuanChuangTYPE.YC_FULL;
	
	public static enum YuanChuangTYPE{
		YC_FULL,
		YC_INTERSTITIAL
	}
	
	/**
	 * Call this before handle: switching modes between handle and showInterstitialAd would show
	 * through a manager that did no preload.
	 */
	public static void setYuanChuangTYPE(YuanChuangTYPE ycTYPE) {
		YuanChuangInterstitialAdapter.yuanChuangTYPE = ycTYPE;
	}

	public YuanChuangInterstitialAdapter(MgConfigInterface mogoConfigInterface, Ration ration) {
		super(mogoConfigInterface, ration);
	}
	
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "YuanChuangInterstitialAdapter handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		// Held in a local here, so showInterstitialAd has to fetch the activity again.
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getMgConfigCenter();
		if (configCenter == null) {
			return ;
		}
		// Only type 128 is accepted, and the check runs before the timer starts.
		if (configCenter.getAdType() != 128) {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
		try{
			JSONObject json = new JSONObject(getRation().key);
			String idKey = json.getString("IdKey");
			String appKey = json.getString("AppKey");
			// Empty strings count as missing; an absent field instead throws into the catch block.
			if(TextUtils.isEmpty(idKey) || TextUtils.isEmpty(appKey) ) {
				L.e("AdsMOGO SDK", "IdKey or AppKey is null");
				sendInterstitialRequestResult(false);
				return;
			}
			// The timer starts only after the keys are checked, so missing keys fail without it.
			startFullTimer();
			//设置初始化信息
			SsjjInitManager.init(activity, idKey, appKey);
			// Full mode preloads with SsjjFullScreenManager and registers the click listener under
			// code 4; the other mode uses SsjjPauseScreenManager and code 6.
			if (yuanChuangTYPE == YuanChuangTYPE.YC_FULL) {
				//设置预加载监听
				SsjjFullScreenManager.preLoad(activity, onSsjjAdsPreLoadListener);
				//设置全屏广告点击监听
				SsjjInitManager.setOnSsjjAdsClickListener(4,onSsjjAdsClickListener);
			} else {
				//设置预加载监听
				SsjjPauseScreenManager.preLoad(activity, onSsjjAdsPreLoadListener);
				//设置暂停广告点击监听
				SsjjInitManager.setOnSsjjAdsClickListener(6,onSsjjAdsClickListener);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "init 4399YuanChuang err:" + e);
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		
	}
	
	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "4399YuanChuang showInterstitialAd");
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		// Returns without reporting any result if the reference is gone.
		if(activityReference == null) {
			return;
		}
		Activity activity = activityReference.get();
		// Base show handling and the show timer run only for an activity that is live and not
		// finishing.
		if(activity != null && !activity.isFinishing()) {
			super.showInterstitialAd();
			try {
				startTimer(5000);//设置显示超时时间
				if (yuanChuangTYPE == YuanChuangTYPE.YC_FULL) {
					SsjjFullScreenManager.show(activity, mOnSsjjAdsListener);
				} else {
					SsjjPauseScreenManager.show(activity, mOnSsjjAdsListener);
				}
			} catch (Exception e) {
				// A show exception is only logged here; no failure is reported from this method.
				L.e("AdsMOGO SDK", "4399 show err:" + e);
			}
		}
	}
	
	/**
	 * 全屏展示回调接口
	 */
	OnSsjjAdsListener mOnSsjjAdsListener = new OnSsjjAdsListener() {
		
		/** 当插屏广告展示成功时会回调 */
		@Override
		public void onShow() {
			L.d("AdsMOGO SDK", "4399 onShow");
			sendInterstitialShowSucceed();
		}
			
		/** 当插屏广告展示失败时会回调 */
		@Override
		public void onShowFailed() {
			L.d("AdsMOGO SDK", "4399 onShowFailed");
			// A show failure is reported on the request-result path.
			sendInterstitialRequestResult(false);
		}

		/** 当插屏广告被用户关闭后会回调 */
		@Override
		public void onDismiss() {
			L.d("AdsMOGO SDK", "4399 onDismiss");
			sendInterstitialCloseed(false);
		}
	};

	/**
	 * 预加载回调接口 
	 */
	OnSsjjAdsPreLoadListener onSsjjAdsPreLoadListener = new OnSsjjAdsPreLoadListener() {

		/** 当插屏广告预加载成功时会回调 */
		@Override
		public void onPreLoadSucceed() {
			L.d("AdsMOGO SDK", "onSsjjAdsPreLoadListener onPreLoadSucceed");
			// A successful preload is what marks the request successful; display waits for
			// showInterstitialAd.
			sendInterstitialRequestResult(true);
		}

		/** 当插屏广告预加载失败时会回调 */
		@Override
		public void onPreLoadFailed() {
			L.e("AdsMOGO SDK", "onSsjjAdsPreLoadListener onPreLoadFailed");
			sendInterstitialRequestResult(false);
		}
	};

	/**
	 * 点击回调
	 */
	OnSsjjAdsClickListener onSsjjAdsClickListener = new OnSsjjAdsClickListener() {

		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", "onSsjjAdsClickListener onClick");
			// Clicks arrive through the SDK-wide listener registered in handle, not through
			// click(), which returns null.
			sendInterstitialClickCount();
		}
	};

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "4399YuanChuang Time out");
		// Reports failure after the base timeout handling.
		sendInterstitialRequestResult(false);
	}

}
