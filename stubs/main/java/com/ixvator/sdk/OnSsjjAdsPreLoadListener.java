package com.ixvator.sdk;

/**
 * Stand-in for the ixvator ad engine: the outcome of a screen's preload.
 */
public interface OnSsjjAdsPreLoadListener {
	void onPreLoadSucceed();

	void onPreLoadFailed();
}
