package com.ixvator.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the ixvator ad engine: init keeps the two keys, and ads show only once both are
 * non-empty. Placeholders take the place of the served ads.
 */
public class SsjjAdsManager {
	static String idKey;
	static String appKey;

	public static void init(Context context, String idKey, String appKey) {
		SsjjAdsManager.idKey = idKey;
		SsjjAdsManager.appKey = appKey;
	}

	static boolean ready() {
		return !TextUtils.isEmpty(idKey) && !TextUtils.isEmpty(appKey);
	}

	// Callbacks run on the main thread.
	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
