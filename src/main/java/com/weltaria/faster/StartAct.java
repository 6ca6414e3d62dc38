/*
 * Splash activity on WelcomeAct that flags initialisation ready at once, opens GameAct on success
 * and ignores back.
 */
package com.weltaria.faster;

import android.view.KeyEvent;

import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;

public class StartAct extends WelcomeAct {

	@Override
	protected void initControls() {
		super.initControls();

	}

	@Override
	public void initAppTask() {
		bIsInitReady = 1;
	}

	@Override
	public void initSuccess() {
		UserApp.startActivity(StartAct.this, GameAct.class, true, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes back.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
