/*
 * Robolectric tests that start GameAct against the AdServer stub with spaces banner01, int01 and
 * jifen01. They check what the activity sets up: sensor landscape orientation, the Cocos2dx GL
 * view first in the content, the banner container second, and an interstitial shown when the
 * system reports the home key.
 */
package com.weltaria.faster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.adview.InterstitalAdView;
import com.ellabex.cn.stub.AdServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** GameAct's start with its banner, and the home-key interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		server = new AdServer("banner01", "int01", "jifen01").start();
		server.useForApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void gameActStartsWithBanner() throws Exception {
		GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.getRequestedOrientation());
		ViewGroup content = act.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// what ShareSDKUtils.initSDK readies the share SDK for
		assertSame(act, Cocos2dxActivity.getContext());
		ViewGroup banner = (ViewGroup) content.getChildAt(1);
		// Waits for two levels of children in the container, then for a show report for banner01.
		waitFor(() -> banner.getChildCount() > 0 && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
		assertTrue(banner.getChildAt(0) instanceof BannerAdView);
		waitFor(() -> server.reports().stream().anyMatch(r -> r.startsWith("/show") && r.contains("banner01")));
	}

	@Test
	public void homeKeyShowsInterstitialMessage0ClosesIt() throws Exception {
		GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
		// Waits for the log line written once the EllaBex interstitial is ready, so that the home
		// key has something to show.
		waitFor(() -> ShadowLog.getLogsForTag("AdsMOGO SDK").stream().anyMatch(l -> l.msg.equals("EllaBex interstitial onAdReady")));
		Intent dialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// ACTION_CLOSE_SYSTEM_DIALOGS with reason recentapps must not show the ad.
		act.sendBroadcast(dialogs.putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		// putExtra replaces the reason on the same Intent; homekey must show the ad.
		act.sendBroadcast(dialogs.putExtra("reason", "homekey"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad instanceof InterstitalAdView && ad.isShowing());
		// GameAct's static handler is read by reflection, and message 0 must close the shown
		// interstitial.
		Field handler = GameAct.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(null)).sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ad.isShowing());
	}
}
