/*
 * Interface through which banner code hands events to the app's BannerListener, naming each event
 * by its method name.
 */
package com.ellabex.cn.event;

import com.ellabex.cn.adview.BannerListener;

/**
 * 横幅广告的事件分发
 */
public interface AdEventListenerRegistry {
	void setListener(BannerListener listener);

	// 在主线程调用监听的同名方法
	void dispatch(String method);
}
