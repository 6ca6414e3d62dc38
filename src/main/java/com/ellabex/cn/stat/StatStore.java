/*
 * Counts ad requests in the "adstat" preferences. Each record reads the count, adds one and
 * commits, so the first call stores 1.
 */
package com.ellabex.cn.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 在本地记录广告请求次数
 */
public class StatStore {
	private SharedPreferences preferences;

	public StatStore(Context context) {
		preferences = context.getSharedPreferences("adstat", Context.MODE_PRIVATE);
	}

	public void record() {
		preferences.edit().putInt("requests", preferences.getInt("requests", 0) + 1).commit();
	}
}
