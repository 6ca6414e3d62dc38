/*
 * Delivers banner events by looking up the listener method whose name is passed in and invoking it
 * on the main thread.
 */
package com.ellabex.cn.event;

import android.os.Handler;
import android.os.Looper;

import com.ellabex.cn.adview.BannerListener;

/**
 * 按方法名在主线程通知横幅广告监听，没有监听时不做任何事
 */
public class BannerEventDispatcher implements AdEventListenerRegistry {
	private BannerListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setListener(BannerListener listener) {
		this.listener = listener;
	}

	public void dispatch(final String method) {
		// 监听在主线程读取，所以构造时就开始的请求也能通知到之后设置的监听
		handler.post(new Runnable() {
			public void run() {
				BannerListener l = listener;
				if (l == null)
					return;
				try {
					// The name must match a public no-argument BannerListener method. A wrong
					// name, or a listener that throws, surfaces as a RuntimeException on the main
					// thread.
					BannerListener.class.getMethod(method).invoke(l);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
