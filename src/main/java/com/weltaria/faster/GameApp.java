/*
 * Application class that keeps UserApp's onCreate unchanged.
 */
package com.weltaria.faster;

import com.weltaria.common.UserApp;

public class GameApp extends UserApp {
	
	public void onCreate() {
		super.onCreate();
	}
}
