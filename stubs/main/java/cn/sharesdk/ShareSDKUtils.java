package cn.sharesdk;

import cn.sharesdk.framework.ShareSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for ShareSDK's Cocos2d-x bridge: initSDK readies ShareSDK for the running game
 * activity. prepare has nothing to load (no native part).
 */
public class ShareSDKUtils {

	public static void prepare() {
	}

	public static void initSDK() {
		ShareSDK.initSDK(Cocos2dxActivity.getContext());
	}
}
