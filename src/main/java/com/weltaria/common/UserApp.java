/*
 * An Application subclass that stores itself in a static field in onCreate so that curApp can
 * return it from anywhere. It keeps the main activity from setMainAct until doAppExit and offers
 * static helpers for the locale tag and for starting screens. curApp returns null until the
 * framework has run onCreate.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

/**
 * Base application: keeps the running instance and its main activity, and starts activities for
 * the app's screens.
 */
public class UserApp extends Application {

	private static UserApp app;
	private Activity mainAct;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static UserApp curApp() {
		return app;
	}

	/**
	 * language_country of the current locale, e.g. "zh_CN" or "en_US".
	 */
	public static String getAppLanguage(Context context) {
		Locale l = context.getResources().getConfiguration().locale;
		// Locale.getCountry returns "" when the locale has no country, so a language-only locale
		// gives "en_".
		return l.getLanguage() + "_" + l.getCountry();
	}

	/**
	 * Starts cls with extras (may be null); finishCaller then finishes context, which must be an
	 * Activity.
	 */
	public static void startActivity(Context context, Class<?> cls, boolean finishCaller,
			Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
		// The new activity is already started before this cast runs; a non-Activity context with
		// finishCaller set throws ClassCastException at this point.
		if (finishCaller) {
			((Activity) context).finish();
		}
	}

	/**
	 * Counts the start as event "app_start".
	 */
	public void onAppStart() {
		BaseActivityHelper.onEvent(this, "app_start");
	}

	public void setMainAct(Activity act) {
		mainAct = act;
	}

	/**
	 * Called by the exiting activity after its own finish, just before System.exit. Events are
	 * written at once, so nothing is left to save; the main activity is let go.
	 */
	public void doAppExit() {
		mainAct = null;
	}
}
