package com.ixvator.sdk;

/**
 * Stand-in for the ixvator ad engine: what a banner view or a screen reports about showing.
 */
public interface OnSsjjAdsListener {
	void onShow();

	void onShowFailed();

	void onDismiss();
}
