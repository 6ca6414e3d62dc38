package com.ixvator.sdk;

import android.app.Activity;
import android.graphics.Color;

/**
 * Stand-in for the ixvator ad engine's pause-screen ad (ads type 6): a placeholder in a dialog
 * window over the paused game.
 */
public class SsjjPauseScreenManager {
	static final SsjjScreen SCREEN = new SsjjScreen(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar, Color.MAGENTA);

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
