/*
 * Runs a landscape Cocos2d-x game activity with two extra jobs: interstitial ads and social
 * sharing. A home-key press, seen through the close-system-dialogs broadcast, shows an
 * interstitial ad. Exit goes from keyExit through the static handler to exitDialog, and its Yes
 * button calls finish, which ends the process. Sharing starts in share: it fills the score into
 * the message, lets online config replace the text and the URL, and then calls showShare to open
 * the share UI. The static helpers work through the static instance that onCreate sets.
 */
package com.weltaria.faster;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.ShareSDKUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameAct extends Cocos2dxActivity {

	/**
	 * This is null until onCreate runs; count, share and handler case 1 all use it and so need a
	 * created activity.
	 */
	static public GameAct instance;
	/**
	 * keyExit posts here, so exitDialog runs on this handler's looper thread and not on the thread
	 * that called keyExit.
	 */
	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AdsManager.getInstance().exitInterstitial();
				break;
			case 1:
				instance.exitDialog();
				break;
			}
		}
	};

	public static void count(String countId) {
		BaseActivityHelper.onEvent(instance, countId);
	}

	public static void keyExit() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private final boolean lastBackKeyDn = false;
	private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// The reason extra may be missing; TextUtils.equals then returns false instead of
				// throwing.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					AdsManager.getInstance().showInterstitial();
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 菜单键
				}
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		instance = this;
		AdsManager.getInstance().initBannerAndInterstitial(GameAct.this);

		ShareSDKUtils.prepare();
		ShareSDKUtils.initSDK();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}

	public void exitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(Res.string.quit)
				.setMessage(Res.string.quit_hint)
				.setPositiveButton(Res.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 结束自己
								GameAct.this.finish();
							}
						})
				.setNegativeButton(Res.string.no, null).show();
	}

	public static void share(int type, String title, String message, float f,
			String url, String site) {

		// Placeholder {0} takes the score as text, e.g. f = 12.5 gives "12.5".
		String[] formatArgs = new String[1];
		formatArgs[0] = String.valueOf(f);
		message = stringFormat(message, formatArgs);
		// type is 1-based: type 1 uses row 0. A type outside 1..3 throws
		// ArrayIndexOutOfBoundsException.
		String[][] shareContentKeys = { { "ZhShare1", "EnShare1" },
				{ "ZhShare2", "EnShare2" }, { "ZhShare3", "EnShare3" } };
		String[] shareUrlKeys = { "ShareUrl1", "ShareUrl2", "ShareUrl3" };

		String onlineValue;
		// zh_CN or zh_TW picks column 0 (the Zh key); any other language picks column 1 (the En
		// key).
		if (UserApp.getAppLanguage(getContext().getApplicationContext())
				.equals("zh_CN")
				|| UserApp.getAppLanguage(
						getContext().getApplicationContext()).equals("zh_TW")) {
			// chinese
			onlineValue = BaseActivityHelper.getOnlineConfigParams(GameAct.instance,
					shareContentKeys[type - 1][0]);
			// Only a non-empty online value replaces the message; otherwise the locally formatted
			// one is kept.
			if (onlineValue != null && onlineValue.equals("") == false) {

				formatArgs = new String[1];
				formatArgs[0] = String.valueOf(f);
				message = stringFormat(onlineValue, formatArgs);
			} else {
				System.out.println("No getShareContent");
			}
		} else {
			// english
			onlineValue = BaseActivityHelper.getOnlineConfigParams(GameAct.instance,
					shareContentKeys[type - 1][1]);
			if (onlineValue != null && onlineValue.equals("") == false) {

				formatArgs = new String[1];
				formatArgs[0] = String.valueOf(f);
				message = stringFormat(onlineValue, formatArgs);
			} else {
				System.out.println("No getShareContent");
			}
		}
		onlineValue = BaseActivityHelper.getOnlineConfigParams(GameAct.instance,
				shareUrlKeys[type - 1]);
		// Likewise, the caller's url stays unless the online config gives a non-empty one.
		if (onlineValue != null && onlineValue.equals("") == false) {
			url = onlineValue;
		} else {
			System.out.println("No getShareUrl");
		}

		GameAct.instance.showShare(title, message, url, site);
	}

	// zh:分享逻辑底层实现/en:Share logic low-level implementation
	private void showShare(String title, String message, String url, String site) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.app_icon, GameAct.this.getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		// titleUrl跳转链接
		oks.setTitleUrl(url);
		// The URL is joined directly onto the message, with no separator.
		oks.setText(message + url);
		// imagePath是本地的图片路径
		oks.setImagePath("/data/data/" + getPackageName() + "/files/app_show.png");
		// 分享的链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment(site);
		// site是分享此内容的网站名称
		oks.setSite(GameAct.this.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

	public static String stringFormat(String fmt, String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			// One or more braces around the index match as a whole, so with strs {"12.5"} both
			// "Score {0}" and "Score {{0}}" become "Score 12.5".
			Pattern pe = Pattern.compile("\\{+" + i + "\\}+");
			Matcher me = pe.matcher(fmt);
			fmt = me.replaceAll(strs[i]);
		}
		return fmt;
	}

	@Override
	public void finish() {
		super.finish();
		UserApp.curApp().doAppExit();
		// The process ends here, so nothing after finish runs in this process.
		System.exit(0);
	}

}
