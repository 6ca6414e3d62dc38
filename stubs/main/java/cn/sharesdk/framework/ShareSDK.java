package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK. Sharing goes through Android's share sheet (see OnekeyShare), which
 * needs no set-up, so initSDK has nothing to do.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
