/*
 * Entry point for the points feature. It stores the space id, checks permissions, opens
 * JFQActivity and exposes the balance kept by PointsStore. A single static PackageInstallReceiver,
 * shared by all instances, is registered on the application context the first time showOffer runs.
 * unRegisterNotify removes it, which also allows it to be registered again.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.ellabex.cn.common.PointsStore;
import com.ellabex.cn.jifen.activity.JFQActivity;
import com.ellabex.cn.jifen.receiver.PackageInstallReceiver;
import com.ellabex.cn.net.AdClient;

public class JifenManager {
	private Context context;
	private String spaceId;
	private PointsStore pointsStore;
	/**
	 * Static, so it outlives any one manager and is shared among them; null means no receiver has
	 * been created yet.
	 */
	private static PackageInstallReceiver receiver;
	public JifenManager(Context context) {
		this.context = context;
		pointsStore = new PointsStore(context);
		spaceId = readSpaceId(this.context);
		// An empty id skips saveAppKey, so the id is not stored and permissions are not checked.
		if("".equals(spaceId)){
            Log.e("DEMO SDK" +"adsmogo_1.0.2",
                    "请在AndroidMainfest.xml设置JIFEN_SPACEID");
		}else {
			saveAppKey(this.context);
		}
	}

	public JifenManager(Context context, String spaceId) {
		this.context = context;
		pointsStore = new PointsStore(context);
		this.spaceId = spaceId;
		// Saved as given, even when it is empty.
		saveAppKey(this.context);
	}

	private void saveAppKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("appkey",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("jifenappkey", spaceId).commit();
		StringBuilder permissions = AdClient.getMissingPermissions(context);
		// Missing permissions only trigger a toast; nothing else is blocked here.
		if (permissions != null && !permissions.toString().equals("")) {
			Toast.makeText(context, "请添加以下权限：" + permissions.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	public void setListener(JifenListener listener) {
		// The listener holder is static on PointsStore, so the last listener set by any manager
		// wins.
		PointsStore.listenerHolder.setListener(listener);
	}

	private static String readSpaceId(Context context) {
		String spaceId = "";
		String packageName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		try {

			ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if (null != ai.metaData) {
				Object ret = ai.metaData.get("JIFEN_SPACEID");
				if (null != ret)
					spaceId = ret.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
		}
		return spaceId;
	}

	public void showOffer() {
		if (context != null) {
			// Creating the receiver only when it is null keeps to one registration across repeated
			// showOffer calls.
			if (receiver == null) {
				receiver = new PackageInstallReceiver();
				registerInstallReceiver();
			}
			Intent intent = new Intent();
			intent.setClass(context, JFQActivity.class);
			context.startActivity(intent);
		}
	}

	public void registerInstallReceiver() {
		try {
			IntentFilter filter = new IntentFilter(
					"android.intent.action.PACKAGE_ADDED");
			filter.addDataScheme("package");
			// Registered on the application context so that it is not tied to the caller's
			// Activity. Exceptions are ignored.
			context.getApplicationContext().registerReceiver(receiver, filter);
		} catch (Exception e) {

		}
	}

	public int selectPoints() {
		return pointsStore.getPoints();
	}
	
	public void unRegisterNotify(){
		if(receiver!=null){
			// Unregisters from the same application context that was used to register.
			context.getApplicationContext().unregisterReceiver(receiver);
		}
		// Cleared even when it was already null, so the next showOffer creates and registers a
		// fresh receiver.
		receiver = null;
		
	}

    public void addPoints(int i) {
        pointsStore.addPoints(i);
    }

    public void subPoints(int i) {
        pointsStore.subPoints(i);
    }
}
