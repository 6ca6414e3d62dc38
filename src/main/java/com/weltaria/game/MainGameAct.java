/*
 * Activity that starts the app through UserApp, registers itself as the main activity and checks
 * for updates. It keeps itself in a static context. showShareResultToast posts text to a static
 * handler, and that handler shows the toast on this context. finish ends the whole process.
 */
package com.weltaria.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weltaria.common.BaseAct;
import com.weltaria.common.UserApp;
import com.weltaria.common.helpers.AppUpdateHelper;

public class MainGameAct extends BaseAct {
	/**
	 * This is null until onCreate runs, and is set only when initMainAct returns true.
	 */
	private static Context context;
	private static Handler notifyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				String message = (String)msg.obj;
				Toast.makeText(MainGameAct.context, message, Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (initMainAct()) {
			MainGameAct.context = this;
			
		}

	}

	/**
	 * main activity logic
	 * 主Activity的初始化
	 */
	protected boolean initMainAct() {
		// onAppStart is called before setMainAct, and the update check comes last.
		UserApp.curApp().onAppStart();
		// active curApp main activity
		UserApp.curApp().setMainAct(this);
		
		AppUpdateHelper.checkUpdate(this, false, 2);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public  void finish() {
		super.finish();
		UserApp.curApp().doAppExit();
		System.exit(0);
	}
	
	public static void showShareResultToast(String text){
		Message message = new Message();
    	// what = 1 matches the handler's only case, and obj carries the toast text.
    	message.what = 1;
    	message.obj = text;
    	MainGameAct.notifyHandler.sendMessage(message);
	}
}
