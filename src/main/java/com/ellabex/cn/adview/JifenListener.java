package com.ellabex.cn.adview;

/**
 * 积分的监听
 */
public interface JifenListener {
	// 积分增减后的余额
	void onPointsChanged(int points);
}
