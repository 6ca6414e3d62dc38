/*
 * Robolectric tests of the EllaBex banner and interstitial views against the local AdServer stub,
 * which serves spaces banner01 and int01 and records every report URL it receives. Each test
 * builds an activity, creates views and uses waitFor to poll a condition while draining the main
 * looper, because results arrive asynchronously. A dynamic proxy implements both listener
 * interfaces and records each callback in order, so tests can assert exact event sequences.
 */
package com.ellabex.cn.adview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ellabex.cn.config.AppConfig;
import com.ellabex.cn.net.BannerAdLayout;
import com.ellabex.cn.stub.AdServer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EllaBexAdTest {
	AdServer server;
	Activity activity;
	/**
	 * CopyOnWriteArrayList lets callbacks append while the test thread iterates the list in
	 * contains or toString.
	 */
	List<String> events = new CopyOnWriteArrayList<String>();
	// hears both listener types; onAdReady as "onAdReady:true"
	Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { BannerListener.class, InterstitalListener.class },
			(p, m, a) -> events.add(m.getName() + (a == null ? "" : ":" + a[0])));

	@Before
	public void setUp() throws Exception {
		// start returns the server itself; useForApp redirects the SDK to it, and
		// managerTestHostsAndPublishId calls it again after setTest changes the host.
		server = new AdServer("banner01", "int01").start();
		server.useForApp();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 10 s. Each round idles the main looper so that posted
		// callbacks run, and the assert fails with "timed out" once the deadline has passed.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * True when any recorded report URL starts with prefix; for example, "/show?id=banner01-1&"
	 * matches a show report for banner01.
	 */
	boolean reported(String prefix) {
		return server.reports().stream().anyMatch(r -> r.startsWith(prefix));
	}

	@Test
	public void bannerShowsAdReportsImpressionAndClick() throws Exception {
		// Only given gets the listener, so the recorded events all come from it; fromManifest
		// takes its space id from the manifest metadata.
		BannerAdView fromManifest = new BannerAdView(activity);
		BannerAdView given = new BannerAdView(activity, "banner01");
		given.setListener((BannerListener) listener);
		waitFor(() -> fromManifest.getChildCount() == 1 && events.contains("onImpressionAd"));
		// Exactly a request and then an impression, with no failure callback in between.
		assertEquals("[onRequestAd, onImpressionAd]", events.toString());
		// The clickable BannerAdLayout sits two levels down, inside the view's first child.
		BannerAdLayout layout = (BannerAdLayout) ((ViewGroup) given.getChildAt(0)).getChildAt(0);
		// Two reports, one show from each view, before the click is made.
		waitFor(() -> server.reports().size() == 2 && reported("/show?id=banner01-1&"));
		layout.performClick();
		// The click must start an activity whose data is the stub's landing page for banner01.
		assertEquals(server.baseUrl() + "/land/banner01", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		waitFor(() -> events.contains("onClickAd") && reported("/click?id=banner01-1&"));
	}

	InterstitalAdView readyInterstitial(int showTime) throws Exception {
		events.clear();
		InterstitalAdView ad = new InterstitalAdView(activity);
		ad.setListener((InterstitalListener) listener);
		waitFor(() -> events.contains("onAdReady:true"));
		ad.setShowTime(showTime);
		ad.ShowAd();
		waitFor(() -> ad.isShowing());
		return ad;
	}

	@Test
	public void interstitialShowsClosesAndOpensLink() throws Exception {
		InterstitalAdView ad = readyInterstitial(0);
		// A second ShowAd on an ad that is already showing must not add views: the root still
		// holds exactly two children, the image and the close button.
		ad.ShowAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ad.rootLayout.getChildCount());
		assertNotNull(ad.adImageView.getDrawable());
		assertNotNull(ad.closeButton.getDrawable());
		waitFor(() -> reported("/show?id=int01-1&"));
		ad.adImageView.performClick();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.baseUrl() + "/land/int01", link.getDataString());
		waitFor(() -> events.contains("onClickAd") && reported("/click?id=int01-1&"));
		ad.closeButton.performClick();
		// The close button fires onDismissed and hides the dialog.
		waitFor(() -> events.contains("onDismissed") && !ad.isShowing());

		InterstitalAdView back = readyInterstitial(0);
		// A full back-key press, down then up, must dismiss the ad just as the close button does.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> events.contains("onDismissed") && !back.isShowing());

		// With showTime 3, the ad is still showing after 2 s of looper time and dismissed by 4 s,
		// so its timer runs on the main looper's clock.
		InterstitalAdView timed = readyInterstitial(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(timed.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> events.contains("onDismissed") && !timed.isShowing());
	}

	@Test
	public void interstitialsShareTheirReportThreads() throws Exception {
		// Threads named "pool-" come from the default thread factory of Executors. At most ten new
		// ones after eleven show-and-close cycles means the interstitials share a bounded pool
		// rather than start one per ad.
		long before = poolThreads();
		for (int i = 0; i < 11; i++)
			readyInterstitial(0).CloseAd();
		assertTrue(poolThreads() - before <= 10);
	}

	static long poolThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	@Test
	public void managerTestHostsAndPublishId() throws Exception {
		// setTest switches AppConfig.getAdUrl to the test host, so useForApp must run again to
		// send requests back to the stub.
		Manager.setTest(true);
		assertEquals("http://ga.a.test.adserver.example:90", AppConfig.getAdUrl);
		server.useForApp();
		Manager.setPublishID("pub7", activity);
		new BannerAdView(activity, "banner01");
		// The first report must carry pub7 as appkey, which shows that setPublishID reaches the
		// request parameters.
		waitFor(() -> reported("/show?id=banner01-1&icon=") && server.reports().get(0).contains("&appkey=pub7&"));
	}

	@Test
	public void rulesNoAdNoSpaceIdMissingPermission() throws Exception {
		// Space "none" has no ad on the stub, so both views fail to load, and ShowAd on the
		// unloaded interstitial reports onImpressionFailed without any onRequestAd.
		new BannerAdView(activity, "none").setListener((BannerListener) listener);
		waitFor(() -> events.contains("onRequestAdFailed"));
		events.clear();
		InterstitalAdView ad = new InterstitalAdView(activity, "none");
		ad.setListener((InterstitalListener) listener);
		waitFor(() -> events.contains("onRequestAdFailed"));
		ad.ShowAd();
		waitFor(() -> events.contains("onImpressionFailed"));
		assertEquals("[onRequestAdFailed, onImpressionFailed]", events.toString());
		events.clear();
		// With server.image set to /file/0 the request succeeds (onRequestAd), but readiness is
		// reported as false.
		server.image = "/file/0";
		new InterstitalAdView(activity, "int01").setListener((InterstitalListener) listener);
		waitFor(() -> events.contains("onAdReady:false"));
		assertEquals("[onRequestAd, onAdReady:false]", events.toString());

		String pkg = activity.getPackageName();
		// Without BANNER_SPACEID in the manifest metadata, the constructor that reads it writes
		// exactly one log line under the SDK's tag.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.remove("BANNER_SPACEID");
		new BannerAdView(activity);
		assertEquals(1, ShadowLog.getLogsForTag("DEMO SDKadsmogo_1.0.2").size());

		// With only INTERNET declared, creating a view shows a toast that names the missing
		// ACCESS_NETWORK_STATE permission.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).requestedPermissions = new String[] { "android.permission.INTERNET" };
		new InterstitalAdView(activity, "int01");
		assertEquals("请添加以下权限：android.permission.ACCESS_NETWORK_STATE ", ShadowToast.getTextOfLatestToast());
	}
}
