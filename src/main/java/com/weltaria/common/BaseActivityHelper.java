/*
 * Static helpers over two SharedPreferences files: onEvent increments a counter for each event id,
 * and getOnlineConfigParams reads a string from the configuration store, which AppUpdateHelper
 * uses for its update keys.
 */
package com.weltaria.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Event counts and online configuration values, both kept in SharedPreferences.
 * "event_counts": event id -> times recorded. "online_config": key -> value, the store that the
 * analytics and online-configuration service would fill (the service is not part of this app).
 */
public class BaseActivityHelper {

	public static void onEvent(Context context, String eventId) {
		SharedPreferences prefs = context.getSharedPreferences("event_counts", 0);
		// This is a read-modify-write, so an event's first call stores 1 (default 0 plus 1);
		// commit writes before it returns.
		prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).commit();
	}

	/**
	 * "" when the online configuration has no value for key.
	 */
	public static String getOnlineConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", 0).getString(key, "");
	}
}
