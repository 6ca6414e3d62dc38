package com.ixvator.sdk;

/**
 * Stand-in for the ixvator ad engine: a click on a shown screen.
 */
public interface OnSsjjAdsClickListener {
	void onClick();
}
