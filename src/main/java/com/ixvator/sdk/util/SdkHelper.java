/*
 * Converts dp to pixels with a density cached by init. Until init runs the density is 0, and dp
 * returns 0.
 */
package com.ixvator.sdk.util;

import android.content.Context;

/**
 * Turns dp into pixels with the display density of the context given to init.
 */
public class SdkHelper {
	private static float density;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dp(int dp) {
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 pixels.
		return (int) (dp * density + 0.5f);
	}
}
