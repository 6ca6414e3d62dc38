/*
 * Game-side entry point. A lazily made single instance reads mg_config.json, builds one MgCore for
 * the banner section and one for the interstitial section, attaches the banner at the bottom of
 * the activity and starts both cores. Later calls show or close the interstitial through its core
 * and do nothing when setup left it null.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.weltaria.ads.mg.controller.MgCore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.util.L;

import java.util.Scanner;

import org.json.JSONObject;

/**
 * The game's ads: a banner at the bottom of the activity and an interstitial, each run by a
 * mediation core from the settings asset mg_config.json.
 */
public class AdsManager {

	private static AdsManager instance;
	private MgCore banner, interstitial;

	public static AdsManager getInstance() {
		if (instance == null) {
			instance = new AdsManager();
		}
		return instance;
	}

	public void initBannerAndInterstitial(Activity activity) {
		try {
			Scanner in = new Scanner(activity.getAssets().open("mg_config.json"), "UTF-8");
			// The \A delimiter reads the whole asset as one string.
			JSONObject config = new JSONObject(in.useDelimiter("\\A").next());
			in.close();
			// MgCore treats ad type 2 as the banner. The interstitial core gets 128, which leads
			// it to the interstitial adapters.
			banner = new MgCore(activity, new MgConfigCenter(2, config.getJSONObject("banner")));
			interstitial = new MgCore(activity, new MgConfigCenter(128, config.getJSONObject("interstitial")));
			activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			banner.start();
			interstitial.start();
		} catch (Exception e) {
			// Any failure, from a missing asset to a bad JSON section, is only logged. A core
			// created before the failure stays set, while later ones stay null.
			L.e("AdsManager", "ads settings: " + e);
		}
	}

	public void showInterstitial() {
		if (interstitial == null) {
			L.i("AdsManager", "no interstitial ready");
			return;
		}
		interstitial.showInterstitial();
	}

	public void exitInterstitial() {
		if (interstitial != null) {
			interstitial.closeInterstitial();
		}
	}
}
