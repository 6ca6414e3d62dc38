/*
 * Keeps the point balance in the "jifen" preferences and tells one listener, shared by all
 * instances, after every change. Additions and subtractions read the stored value, apply the
 * change and write the result back.
 */
package com.ellabex.cn.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellabex.cn.adview.JifenListener;

/**
 * 积分，保存在应用的 SharedPreferences 里；每次增减通知监听
 */
public class PointsStore {
	/**
	 * Static, so a listener set once hears changes made through any PointsStore instance.
	 */
	public static final ListenerHolder listenerHolder = new ListenerHolder();
	private SharedPreferences preferences;

	public PointsStore(Context context) {
		preferences = context.getSharedPreferences("jifen", Context.MODE_PRIVATE);
	}

	public int getPoints() {
		return preferences.getInt("points", 0);
	}

	public void addPoints(int points) {
		setPoints(getPoints() + points);
	}

	public void subPoints(int points) {
		// Nothing clamps the balance: subtracting 5 from 3 stores -2.
		setPoints(getPoints() - points);
	}

	private void setPoints(int points) {
		// commit writes synchronously before the listener runs, so a listener that calls getPoints
		// sees the new value; the listener is called on the caller's thread.
		preferences.edit().putInt("points", points).commit();
		if (listenerHolder.listener != null)
			listenerHolder.listener.onPointsChanged(points);
	}

	public static class ListenerHolder {
		private JifenListener listener;

		public void setListener(JifenListener listener) {
			this.listener = listener;
		}
	}
}
