/*
 * Tests MainGameAct's start-up. It counts an "app_start" event and, from the values in
 * "online_config", may offer an update dialog whose positive button opens UpdateUrl. start writes
 * those values before building the activity, because onCreate reads them. The tests show that "2"
 * brings the dialog and "1" does not. A toast helper is checked separately.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainGameActTest {

	MainGameAct start(String newestVersion) {
		// Uses the application's "online_config" file, the same one the activity reads. It is
		// committed before setup() so the values are already in place during onCreate.
		RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
				.putString("UpdateVersionCode", newestVersion).putString("UpdateUrl", "http://x/a.apk")
				.putString("UpdateMsg", "new").commit();
		return Robolectric.buildActivity(MainGameAct.class).setup().get();
	}

	@Test
	public void startOffersUpdate() {
		MainGameAct act = start("2");
		// One launch gives exactly one "app_start" count.
		assertEquals(1, act.getSharedPreferences("event_counts", 0).getInt("app_start", 0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("new", shadowOf(d).getMessage().toString());
		// Clicking the positive button leads to an ACTION_VIEW intent whose data is UpdateUrl.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://x/a.apk", view.getDataString());
	}

	@Test
	public void noDialogWhenNotNewer() {
		start("1");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void showShareResultToast() {
		// An empty version is written only so the activity can start; this test makes no claim
		// about the dialog.
		start("");
		MainGameAct.showShareResultToast("shared");
		// The toast is checked only after the main looper has idled, so anything
		// showShareResultToast queued has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("shared", ShadowToast.getTextOfLatestToast());
	}
}
