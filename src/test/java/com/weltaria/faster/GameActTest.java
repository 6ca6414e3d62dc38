/*
 * Tests GameAct's static entry points (the quit dialog, event counting, sharing and placeholder
 * formatting) and how StartAct handles Back. Each test runs against a fresh GameAct built in
 * setUp, after a local ad server has been pointed into AppConfig. The static calls are checked
 * through that activity's shared preferences and the intents it starts.
 */
package com.weltaria.faster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ellabex.cn.stub.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActTest {
	/**
	 * A new server per test, stopped in tearDown, so each test gets its own port and an empty
	 * report list.
	 */
	AdServer server;
	GameAct act;

	@Before
	public void setUp() throws Exception {
		server = new AdServer("banner01", "int01", "jifen01").start();
		server.useForApp();
		// Built only after useForApp, so setup() already sees the local URLs.
		act = Robolectric.buildActivity(GameAct.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launch() {
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
		assertNotNull(start.findViewById(R.id.splash_logo));
		// Back on the splash returns true (consumed); the next lines check that it started GameAct
		// and is finishing.
		assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		assertEquals(GameAct.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void keyExit() {
		GameAct.keyExit();
		// Runs the work keyExit queued on the main thread, so the latest alert dialog is the quit
		// dialog by the time it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(d).getTitle().toString());
		assertEquals("Do you want to quit the game?", shadowOf(d).getMessage().toString());
		assertEquals("Yes", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button only closes the dialog; the test checks that it is no longer
		// showing.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void count() {
		GameAct.count("level1");
		GameAct.count("level1");
		// Counts are ints keyed by event name in "event_counts". Starting from the default 0, two
		// calls give 2.
		assertEquals(2, act.getSharedPreferences("event_counts", 0).getInt("level1", 0));
	}

	@Test
	public void share() {
		GameAct.share(1, "T", "score {0}", 12.5f, "http://u", "s");
		assertEquals("score 12.5http://u", shared());
	}

	@Test
	public void onlineValuesOverrideByLanguage() {
		// The key suffix 2 matches share's first argument. The Zh/En message and ShareUrl2 then
		// replace the message and URL passed in, and commit() writes them before share reads them.
		act.getSharedPreferences("online_config", 0).edit().putString("ZhShare2", "zh {0}")
				.putString("EnShare2", "en {0}").putString("ShareUrl2", "http://o").commit();
		GameAct.share(2, "T", "m", 3f, "http://u", "s");
		// Robolectric's default locale is English, so "en {0}" is used with 3f, which becomes
		// "3.0", followed by the online URL.
		assertEquals("en 3.0http://o", shared());
		// A Chinese locale switches the pick to ZhShare2, while the URL still comes from
		// ShareUrl2.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		GameAct.share(2, "T", "m", 3f, "http://u", "s");
		assertEquals("zh 3.0http://o", shared());
	}

	/**
	 * Consumes the next intent the activity started, so it must be called once after each share.
	 * It checks that this intent is a chooser wrapping an ACTION_SEND whose subject is "T", and
	 * returns the text.
	 */
	String shared() {
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void stringFormat() {
		// A placeholder written with doubled braces still gives just the value: "{{0}}" becomes
		// "3.0", not "{3.0}", and {1} becomes "x".
		assertEquals("a 3.0 b x", GameAct.stringFormat("a {{0}} b {1}", new String[] { "3.0", "x" }));
	}
}
