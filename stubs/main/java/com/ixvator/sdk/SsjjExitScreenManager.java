package com.ixvator.sdk;

/**
 * Stand-in for the ixvator ad engine's exit-screen ad (ads type 8). The app never shows it; it
 * keeps the click listener set for it.
 */
public class SsjjExitScreenManager {
	static OnSsjjAdsClickListener click;

	public static void setClickListener(OnSsjjAdsClickListener l) {
		click = l;
	}
}
