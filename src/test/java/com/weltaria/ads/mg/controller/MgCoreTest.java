/*
 * Robolectric tests of MgCore, which tries an ad type's rations in order and moves to the next one
 * on failure or timeout. core() builds a settings section from a JSON fragment, parses it with
 * MgConfigCenter and starts the core. Tests then read its loading, ready and shown fields and the
 * click counts in the mg_clicks preferences.
 */
package com.weltaria.ads.mg.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.config.AppConfig;
import com.ellabex.cn.stub.AdServer;
import com.ixvator.sdk.SsjjAdsView;
import com.weltaria.ads.mg.adp.MgAdapter;
import com.weltaria.ads.mg.adp.sdk.*;
import com.weltaria.ads.mg.adp.sdk.YuanChuangInterstitialAdapter.YuanChuangTYPE;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The four adapters through the core, with the ad server and ixvator stand-ins; the core's rules. */
@RunWith(RobolectricTestRunner.class)
public class MgCoreTest {
	/**
	 * One ration template each; %s fills in the ad space or the id key, and org.json accepts the
	 * unquoted keys and single quotes.
	 */
	private static final String ELLA = "{type:1,key:{PublishID:'p',ADSpace:'%s'}}", YC = "{type:2,key:{IdKey:'%s',AppKey:'app'}}";
	private AdServer server;
	private Activity act;

	@Before
	public void setUp() throws Exception {
		server = new AdServer("banner01", "int01").start();
		server.useForApp();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MgCore core(int adType, String settings, String rations, Object... keys) throws Exception {
		// For example, core(2, "otherSizes:true,", ELLA, "banner01") parses
		// {otherSizes:true,rations:[{type:1,key:{PublishID:'p',ADSpace:'banner01'}}]}, so settings
		// must end with a comma or be empty.
		String json = "{" + settings + "rations:[" + String.format(rations, keys) + "]}";
		MgCore core = new MgCore(act, new MgConfigCenter(adType, new JSONObject(json)));
		core.start();
		return core;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
			idle();
		}
	}

	/**
	 * Counts are keyed adType-rationType, for example "2-1" for an EllaBex banner; idling first
	 * lets posted counting run.
	 */
	private int clicks(String key) {
		idle();
		return act.getSharedPreferences("mg_clicks", 0).getInt(key, 0);
	}

	@Test
	public void ellaBexBannerShowsAndCountsItsClick() throws Exception {
		MgCore core = core(2, "otherSizes:true,", ELLA + "," + YC, "banner01", "id");
		waitFor(() -> core.shown != null);
		assertTrue(core.shown instanceof EllaBexAdapter);
		BannerAdView view = (BannerAdView) core.getChildAt(0);
		((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
		// EllaBex counts in onClickAd; its click() gives no ration for the touch
		core.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, clicks("2-1"));
	}

	@Test
	public void bannerFailureTriesYuanChuangWhoseTouchIsCounted() throws Exception {
		// no other sizes: EllaBex fails at once; an unknown space: no ad
		for (String[] c : new String[][] { { "otherSizes:false,", "banner01" }, { "otherSizes:true,", "none" } }) {
			MgCore core = core(2, c[0], ELLA + "," + YC, c[1], "id");
			waitFor(() -> core.shown != null);
			assertTrue(core.shown instanceof YuanChuangAdapter);
			assertEquals(1, core.getChildCount());
			assertTrue(core.getChildAt(0) instanceof SsjjAdsView);
			// Each YuanChuang banner counts its touch, so the two cores give "2-2" a count of 2.
			core.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
		assertEquals(2, clicks("2-2"));
	}

	@Test
	public void yuanChuangSizesAndEmptyKeys() throws Exception {
		// Sizes 0 to 3 show a YuanChuang banner; size 4 shows nothing.
		for (int size = 0; size <= 4; size++) {
			MgCore core = core(2, "size:" + size + ",", YC, "id");
			idle();
			assertEquals("size " + size, size < 4, core.shown != null);
			assertEquals(size < 4 ? 1 : 0, core.getChildCount());
		}
		// An empty IdKey gives no banner and no ready interstitial.
		MgCore banner = core(2, "", YC, ""), interstitial = core(128, "", YC, "");
		idle();
		assertEquals(0, banner.getChildCount());
		assertNull(banner.shown);
		assertNull(interstitial.ready);
	}

	@Test
	public void ellaBexBannerAdapterFailsForAnInterstitialCore() throws Exception {
		// The section is for type 128, so a banner EllaBexAdapter driven by hand must report
		// requestAdFail and never success.
		MgConfigCenter center = new MgConfigCenter(128, new JSONObject("{rations:[" + String.format(ELLA, "banner01") + "]}"));
		MgCore core = new MgCore(act, center);
		List<String> results = new ArrayList<String>();
		EllaBexAdapter banner = new EllaBexAdapter(core, center.rations.get(0));
		banner.setCore(core, new MgAdapter.CoreListener() {
			public void requestAdSuccess(ViewGroup view, int type) {
				results.add("success");
			}

			public void requestAdFail(ViewGroup view) {
				results.add("fail");
			}
		}, null);
		// handle reports its result before it returns, so the check needs no waiting.
		banner.handle();
		assertEquals("[fail]", results.toString());
	}

	@Test
	public void ellaBexInterstitialShowsCountsClickAndReloadsOnClose() throws Exception {
		MgCore core = core(128, "", ELLA + "," + YC, "int01", "id");
		waitFor(() -> core.ready != null);
		assertTrue(core.ready instanceof EllaBexInterstitialAdapter);
		core.showInterstitial();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.findViewById(3).performClick();
		// Closing hides the dialog, clears shown and makes the core load again until ready is set;
		// the one click counts as "128-1".
		core.closeInterstitial();
		waitFor(() -> core.ready != null);
		assertFalse(ad.isShowing());
		assertNull(core.shown);
		assertEquals(1, clicks("128-1"));
	}

	@Test
	public void yuanChuangFullAndPauseScreensAfterEllaBexFails() throws Exception {
		int n = 0;
		// One round per YuanChuangTYPE with space "none" so that EllaBex fails; the count grows by
		// one per round because all rounds share the activity's preferences.
		for (YuanChuangTYPE type : YuanChuangTYPE.values()) {
			YuanChuangInterstitialAdapter.setYuanChuangTYPE(type);
			MgCore core = core(128, "", ELLA + "," + YC, "none", "id");
			waitFor(() -> core.ready != null);
			assertTrue(core.ready instanceof YuanChuangInterstitialAdapter);
			core.showInterstitial();
			idle();
			Dialog screen = ShadowDialog.getLatestDialog();
			((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
			screen.dismiss();
			waitFor(() -> core.ready != null);
			assertNull(core.shown);
			assertEquals(++n, clicks("128-2"));
		}
		// setYuanChuangTYPE is static, so it is set to YC_FULL again for later tests.
		YuanChuangInterstitialAdapter.setYuanChuangTYPE(YuanChuangTYPE.YC_FULL);
	}

	@Test
	public void timeOutsTryTheNextRation() throws Exception {
		// A listening socket that never replies, so EllaBex requests hang until the core gives up.
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
			// Overwrites the ad URL that setUp pointed at the stub.
			AppConfig.getAdUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/ad";
			MgCore banner = core(2, "otherSizes:true,", ELLA + "," + YC, "banner01", "id");
			MgCore interstitial = core(128, "", ELLA + "," + YC, "int01", "id");
			// At 29 s of looper time the banner is still loading EllaBex, and one more second
			// moves it to YuanChuang, so the banner waits 30 s. The interstitial is still loading
			// at 30 s and is ready on YuanChuang by 60 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
			assertTrue(banner.loading instanceof EllaBexAdapter);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(banner.shown instanceof YuanChuangAdapter);
			assertTrue(interstitial.loading instanceof EllaBexInterstitialAdapter);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			assertTrue(interstitial.ready instanceof YuanChuangInterstitialAdapter);
		}
	}
}
