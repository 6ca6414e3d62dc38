/*
 * Delivers interstitial events by method name on the main thread. The two-argument form carries
 * the boolean for onAdReady, and the one-argument form passes false.
 */
package com.ellabex.cn.event;

import android.os.Handler;
import android.os.Looper;

import com.ellabex.cn.adview.InterstitalListener;

/**
 * 按方法名在主线程通知插屏广告监听，没有监听时不做任何事
 */
public class InterstitialEventDispatcher implements InterstitialEventListener {
	private InterstitalListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setListener(InterstitalListener listener) {
		this.listener = listener;
	}

	public void dispatch(String method) {
		dispatch(method, false);
	}

	public void dispatch(final String method, final boolean value) {
		// 监听在主线程读取，所以构造时就开始的请求也能通知到之后设置的监听
		handler.post(new Runnable() {
			public void run() {
				InterstitalListener l = listener;
				if (l == null)
					return;
				// onAdReady takes a boolean, so the no-argument reflective lookup below would not
				// find it; it is called directly with value instead.
				if ("onAdReady".equals(method)) {
					l.onAdReady(value);
					return;
				}
				try {
					// Any other name must be a public no-argument InterstitalListener method. A
					// wrong name or a throwing listener surfaces as a RuntimeException on the main
					// thread.
					InterstitalListener.class.getMethod(method).invoke(l);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
