/*
 * A template for a splash activity: onCreate fixes the order initControls, initAppTask,
 * initSuccess. Subclasses supply the two abstract steps and may override initControls to show
 * another layout.
 */
package com.weltaria.common.act;

import android.app.Activity;
import android.os.Bundle;

import com.weltaria.faster.R;

/**
 * Splash screen. onCreate shows the splash layout (initControls), runs initAppTask, and once
 * that has set bIsInitReady to 1, runs initSuccess.
 */
public abstract class WelcomeAct extends Activity {

	protected int bIsInitReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControls();
		initAppTask();
		// This is checked once, right after initAppTask returns; setting the field to 1 later does
		// not trigger initSuccess from here.
		if (bIsInitReady == 1) {
			initSuccess();
		}
	}

	protected void initControls() {
		setContentView(R.layout.splash);
	}

	public abstract void initAppTask();

	public abstract void initSuccess();
}
