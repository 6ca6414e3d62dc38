/*
 * Interface for handing interstitial events to the app's listener by method name, with an overload
 * for the one event that carries a boolean.
 */
package com.ellabex.cn.event;

import com.ellabex.cn.adview.InterstitalListener;

/**
 * 插屏广告的事件分发
 */
public interface InterstitialEventListener {
	void setListener(InterstitalListener listener);

	// 在主线程调用监听的同名方法
	void dispatch(String method);

	// onAdReady 收到 value，其他方法不带参数调用
	void dispatch(String method, boolean value);
}
