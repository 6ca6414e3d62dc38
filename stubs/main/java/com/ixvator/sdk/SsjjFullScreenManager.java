package com.ixvator.sdk;

import android.app.Activity;
import android.graphics.Color;

/**
 * Stand-in for the ixvator ad engine's full-screen ad (ads type 4): a placeholder over the whole
 * screen.
 */
public class SsjjFullScreenManager {
	static final SsjjScreen SCREEN = new SsjjScreen(android.R.style.Theme_Black_NoTitleBar_Fullscreen, Color.BLUE);

	public static void preLoad(Activity activity, OnSsjjAdsPreLoadListener l) {
		SCREEN.preLoad(activity, l);
	}

	public static void show(Activity activity, OnSsjjAdsListener l) {
		SCREEN.show(activity, l);
	}

	public static void setClickListener(OnSsjjAdsClickListener l) {
		SCREEN.click = l;
	}
}
