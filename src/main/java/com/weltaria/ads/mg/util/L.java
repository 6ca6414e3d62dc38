/*
 * Static wrappers that pass tag and message straight to android.util.Log at the matching level;
 * d_developer writes at verbose level, which is below d.
 */
package com.weltaria.ads.mg.util;

import android.util.Log;

/**
 * Log lines of the mediation layer, written to android.util.Log.
 */
public class L {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** Detail that only a developer wants: verbose level. */
	public static void d_developer(String tag, String msg) {
		Log.v(tag, msg);
	}
}
