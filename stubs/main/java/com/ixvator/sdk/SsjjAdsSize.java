package com.ixvator.sdk;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ixvator ad engine's banner size: width and height in a TypedValue unit
 * (1 = dp); a MATCH_PARENT side takes what the parent offers.
 */
public class SsjjAdsSize {
	public static final SsjjAdsSize SIZE_320x50_DP = new SsjjAdsSize(320, 50, TypedValue.COMPLEX_UNIT_DIP);
	public static final SsjjAdsSize SIZE_480x50_DP = new SsjjAdsSize(480, 50, TypedValue.COMPLEX_UNIT_DIP);
	public static final SsjjAdsSize SIZE_MATCH_PARENT = new SsjjAdsSize(ViewGroup.LayoutParams.MATCH_PARENT, 50, TypedValue.COMPLEX_UNIT_DIP);

	final int width;
	final int height;
	private final int unit;

	public SsjjAdsSize(int width, int height, int unit) {
		this.width = width;
		this.height = height;
		this.unit = unit;
	}

	int px(int side, int spec, DisplayMetrics metrics) {
		int px = side < 0 ? View.MeasureSpec.getSize(spec) : (int) TypedValue.applyDimension(unit, side, metrics);
		return View.resolveSize(px, spec);
	}
}
