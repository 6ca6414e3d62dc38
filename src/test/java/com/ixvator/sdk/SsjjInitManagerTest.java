/*
 * Robolectric tests of SsjjInitManager. The first checks that click listeners registered by screen
 * type reach the full-screen, pause-screen and exit-screen managers. The others check that the key
 * dialog saves typed keys to the "testkey" preferences and reinitialises SsjjAdsManager on OK, and
 * leaves saved keys alone on cancel. showKeyDialog does not return until it is answered, so it
 * runs on its own HandlerThread and a latch marks its return.
 */
package com.ixvator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SsjjInitManagerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void clickListenersReachTheirScreenType() {
		Activity act = Robolectric.setupActivity(Activity.class);
		SsjjInitManager.init(act, "id", "app");
		List<Integer> clicks = new ArrayList<>();
		// Types 4, 6 and 8 go to the full, pause and exit screens. Clicking the full and pause
		// screens yields [4, 6], and the exit manager keeps the type-8 listener without ever being
		// shown.
		OnSsjjAdsClickListener exit = () -> clicks.add(8);
		SsjjInitManager.setOnSsjjAdsClickListener(4, () -> clicks.add(4));
		SsjjInitManager.setOnSsjjAdsClickListener(6, () -> clicks.add(6));
		SsjjInitManager.setOnSsjjAdsClickListener(8, exit);
		// Other types are ignored.
		SsjjInitManager.setOnSsjjAdsClickListener(5, () -> clicks.add(5));
		// Ignores every show callback, so only the click listeners record anything.
		OnSsjjAdsListener none = new OnSsjjAdsListener() {
			public void onShow() {}
			public void onShowFailed() {}
			public void onDismiss() {}
		};
		SsjjFullScreenManager.show(act, none);
		clickShownScreen();
		SsjjPauseScreenManager.show(act, none);
		clickShownScreen();
		assertEquals(Arrays.asList(4, 6), clicks);
		assertSame(exit, SsjjExitScreenManager.click);
	}

	private static void clickShownScreen() {
		// Idles so that the posted show runs, clicks the first view in the newest dialog's
		// content, then dismisses it before the next screen is shown.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).performClick();
		d.dismiss();
	}

	@Test
	public void keyDialogOkSavesAndReinits() throws Exception {
		answerKeyDialog(AlertDialog.BUTTON_POSITIVE);
		SharedPreferences prefs = ctx.getSharedPreferences("testkey", Context.MODE_PRIVATE);
		assertEquals("newId", prefs.getString("id", null));
		assertEquals("newApp", prefs.getString("app", null));
		assertEquals("newId", SsjjAdsManager.idKey);
		assertEquals("newApp", SsjjAdsManager.appKey);
	}

	@Test
	public void keyDialogCancelKeepsSavedKeys() throws Exception {
		// Seeds saved keys and loads them into SsjjAdsManager, so that cancel is checked against
		// known old values.
		SsjjInitManager.savePref(ctx, "id", "oldId");
		SsjjInitManager.savePref(ctx, "app", "oldApp");
		SsjjInitManager.initFromPrefs(ctx);
		answerKeyDialog(AlertDialog.BUTTON_NEGATIVE);
		SharedPreferences prefs = ctx.getSharedPreferences("testkey", Context.MODE_PRIVATE);
		assertEquals("oldId", prefs.getString("id", null));
		assertEquals("oldApp", prefs.getString("app", null));
		assertEquals("oldId", SsjjAdsManager.idKey);
	}

	// Runs showKeyDialog's nested loop on a HandlerThread, types new keys and presses the button.
	private void answerKeyDialog(int button) throws Exception {
		HandlerThread thread = new HandlerThread("keys");
		thread.start();
		Handler handler = new Handler(thread.getLooper());
		CountDownLatch done = new CountDownLatch(1);
		// Blocks the HandlerThread until a button is pressed; the countDown runs only once
		// showKeyDialog returns.
		handler.post(() -> {
			SsjjInitManager.showKeyDialog(ctx);
			done.countDown();
		});
		long deadline = System.currentTimeMillis() + 5000;
		// Waits up to 5 s on the test thread for the dialog to appear.
		while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Typing and clicking are posted to the same looper that showKeyDialog is waiting on, so
		// its loop runs them.
		handler.post(() -> {
			List<EditText> fields = new ArrayList<>();
			findEditTexts(d.getWindow().getDecorView(), fields);
			// Fields come in view-tree order: the first takes the id key and the second the app
			// key, matching prefs "id" and "app".
			fields.get(0).setText("newId");
			fields.get(1).setText("newApp");
			d.getButton(button).performClick();
		});
		// Fails if showKeyDialog did not return within 5 s of the click.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		thread.quit();
	}

	/**
	 * A depth-first walk that collects EditTexts in child order.
	 */
	private static void findEditTexts(View v, List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findEditTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
