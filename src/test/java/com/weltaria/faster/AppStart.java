/*
 * Runs the launcher activity and then the game activity it starts, the way a device would, against
 * a local ad server that must be wired into AppConfig before either activity is built. Each step
 * waits for the ad code's log lines under the tag "AdsMOGO SDK", using waitFor, which keeps
 * running the Robolectric main looper so posted callbacks can fire. The flow is: splash, then
 * GameAct, then the banner impression, a view dump and a PNG, then the interstitial becoming
 * ready, a simulated Home key, and a dump of the dialog that follows. All steps share the main
 * looper, ShadowLog and the static URLs in AppConfig.
 */
package com.weltaria.faster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellabex.cn.stub.AdServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on its host, Robolectric, as Android would, and prints what each screen holds;
 * saves a screenshot of GameAct as target/gameact.png. Not a test: it checks nothing and runs
 * only by the README's start command. The ad server stand-in answers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Only these three space ids get an ad from the server; any other spaceid is answered with
		// {}, meaning no ad.
		AdServer server = new AdServer("banner01", "int01", "jifen01").start();
		// Rewrites AppConfig's static ad, setting, report, wall and log URLs to point at this
		// server. It runs before any activity is built because setup() already goes through
		// onCreate to onResume.
		server.useForApp();
		System.out.println("Ad server stand-in: " + server.baseUrl());

		// The same action and category the home screen uses to launch an app, so StartAct is
		// started as it would be on a device.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() creates, starts, resumes and shows the activity, so the decor view is laid out
		// and print sees real sizes rather than 0x0.
		StartAct splash = Robolectric.buildActivity(StartAct.class, launch).setup().get();
		print(splash, splash.getWindow().getDecorView());

		// GameAct asks for landscape: the device turns
		RuntimeEnvironment.setQualifiers("+land");
		// Reuses the intent StartAct itself started, so GameAct gets the component and extras the
		// splash chose. The qualifier change above must come first, because setup() reads
		// resources and sizes the window under the current configuration.
		GameAct game = Robolectric.buildActivity(GameAct.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		// ShadowLog keeps every android.util.Log call. This blocks for up to 10 s until the
		// banner's impression line has been logged.
		waitFor(() -> ShadowLog.getLogsForTag("AdsMOGO SDK").stream()
				.anyMatch(l -> l.msg.equals("EllaBex banner onImpressionAd")));
		// Moves the main looper's clock on 100 ms and runs any delayed posts that fall due in that
		// time, before the tree is dumped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		print(game, game.getWindow().getDecorView());
		// Lists, in arrival order, every request to a path other than /ad, /assets, /file or
		// /wall, written as path?query.
		System.out.println("Banner ad shown: " + server.reports());

		View decor = game.getWindow().getDecorView();
		// Uses the laid-out size of the decor view. Bitmap.createBitmap throws
		// IllegalArgumentException when the width or height is 0, so the window must already be
		// laid out.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Under the class's NATIVE graphics mode, draw puts real pixels into the bitmap.
		decor.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if target/
		// does not exist.
		try (FileOutputStream out = new FileOutputStream("target/gameact.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/gameact.png");

		// The interstitial must be loaded before Home is simulated, or there would be nothing to
		// show.
		waitFor(() -> ShadowLog.getLogsForTag("AdsMOGO SDK").stream()
				.anyMatch(l -> l.msg.equals("EllaBex interstitial onAdReady")));
		// The system sends this broadcast with reason "homekey" when Home is pressed. The lines
		// below wait for a dialog that appears in response.
		game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog interstitial = ShadowDialog.getLatestDialog();
		System.out.println("Home key: " + interstitial.getClass().getSimpleName() + " showing "
				+ interstitial.isShowing());
		// A null activity makes print skip the "Screen:" heading, since the dialog has no activity
		// of its own to name.
		print(null, interstitial.getWindow().getDecorView());
		server.stop();
	}

	/**
	 * Prints the activity's class as a heading, when given one, and then the view tree indented by
	 * two spaces.
	 */
	private static void print(Activity activity, View view) {
		if (activity != null) {
			System.out.println("Screen: " + activity.getClass().getName());
		}
		dump(view, "  ");
	}

	/**
	 * Walks the tree depth-first, printing each view before its children and adding two spaces per
	 * level. For example, the decor is printed at "  " and its first child at "    ". Sizes are
	 * laid-out pixels, and a view that has not been laid out shows 0x0.
	 */
	private static void dump(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	/**
	 * Polls for at most 10,000 ms. Each round first checks the condition, then idles the main
	 * looper so posted callbacks run, then sleeps 20 ms so background work such as HTTP calls can
	 * progress. It does not throw on timeout; it just returns, and callers carry on with the
	 * condition still false.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs main-thread work posted after the condition turned true, such as
		// callbacks that follow the awaited log line.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
