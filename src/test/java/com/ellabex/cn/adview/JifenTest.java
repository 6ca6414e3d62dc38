/*
 * Robolectric tests of the points feature: JifenManager's local points and offer-wall launch, and
 * the JFQ JavaScript bridge that JFQActivity's WebView exposes to the wall page. setUp starts the
 * stub server with no ad spaces, opens the wall and fetches the object registered under the name
 * "JFQ", so tests call it directly as the page script would. Asynchronous results such as install
 * reports, download progress and toasts are polled with EllaBexAdTest.waitFor.
 */
package com.ellabex.cn.adview;

import static com.ellabex.cn.adview.EllaBexAdTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.ellabex.cn.jifen.activity.JFQActivity;
import com.ellabex.cn.jifen.activity.JifenWebHost;
import com.ellabex.cn.stub.AdServer;
import com.weltaria.faster.StartAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JifenTest {
	AdServer server;
	Application app = RuntimeEnvironment.getApplication();
	JFQActivity wall;
	JifenWebHost host;
	JFQ jfq;

	@Before
	public void setUp() throws Exception {
		server = new AdServer().start();
		server.useForApp();
		wall = Robolectric.buildActivity(JFQActivity.class).setup().get();
		// The content view is a JifenWebHost holding the WebView plus views that removeLoading
		// takes away.
		host = (JifenWebHost) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		jfq = (JFQ) shadowOf(host.webView).getJavascriptInterface("JFQ");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void jifenManagerOfferPointsAndInstall() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JifenManager manager = new JifenManager(activity);
		List<Integer> heard = new ArrayList<Integer>();
		// The listener hears each new total: 10 after addPoints(10), then 7 after subPoints(3).
		manager.setListener(heard::add);
		manager.addPoints(10);
		manager.subPoints(3);
		assertEquals(7, manager.selectPoints());
		assertEquals(Arrays.asList(10, 7), heard);
		manager.showOffer();
		assertEquals(JFQActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// An installed package makes the manager send a /log report with that package as id,
		// type=3, space jifen01 and an empty appkey.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.some.game")));
		waitFor(() -> server.reports().contains("/log?id=com.some.game&icon=&type=3&spaceid=jifen01&appkey=&pkg=com.weltaria.faster"));
		manager.unRegisterNotify();
	}

	@Test
	public void bridgePage() throws Exception {
		// The page loads from the stub's /wall with an empty spaceid.
		assertEquals(server.baseUrl() + "/wall?spaceid=", shadowOf(host.webView).getLastLoadedUrl());
		jfq.removeLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, host.getChildCount());
		jfq.reload();
		assertEquals(1, shadowOf(host.webView).getReloadInvocations());
		jfq.setNet();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		jfq.proToast("Installed", 0);
		// The toast shows asynchronously, so it is polled.
		waitFor(() -> "Installed".equals(ShadowToast.getTextOfLatestToast()));
		ShadowWebView web = shadowOf(host.webView);
		// back goes back in the WebView when it can and finishes the wall only when it can't.
		web.setCanGoBack(true);
		jfq.back();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(wall.isFinishing());
		web.setCanGoBack(false);
		jfq.back();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void bridgeApps() throws Exception {
		// This app's own package counts as installed and opens StartAct; an unknown package is
		// neither installed nor openable.
		assertTrue(jfq.isInstalled("com.weltaria.faster"));
		assertFalse(jfq.isInstalled("com.some.game"));
		assertFalse(jfq.openApp("com.some.game"));
		assertTrue(jfq.openApp("com.weltaria.faster"));
		assertEquals(StartAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// download returns 1 for any http link, even one that later fails, and 0 for text that is
		// not a link; the finished download reaches progress "100" and the failing one "-1".
		assertEquals(1, jfq.download(server.baseUrl() + "/file/50000", "game"));
		assertEquals(1, jfq.download(server.baseUrl() + "/assets/none.apk", "bad"));
		assertEquals(0, jfq.download("no link", "none"));
		waitFor(() -> jfq.selectOneAppProgress("game", "com.some.game").equals("100")
				&& jfq.selectOneAppProgress("bad", "com.bad").equals("-1"));
		// install starts a PackageInstaller session for the downloaded file under the given
		// package name.
		jfq.install("game", "com.some.game");
		assertEquals("com.some.game", app.getPackageManager().getPackageInstaller().getAllSessions().get(0).getAppPackageName());
		jfq.finish();
		// finish closes the wall activity.
		assertTrue(wall.isFinishing());
	}
}
