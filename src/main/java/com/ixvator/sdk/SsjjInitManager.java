/*
 * Stores an id key and an app key in the private "testkey" preferences file and passes them to
 * SsjjAdsManager.init. It also routes an ad-click listener to one of three ad-screen managers,
 * chosen by a numeric type code. showKeyDialog fills two edit fields from the same preferences
 * file, hands them to the dialog's OK and Cancel listeners, and then runs a message loop on the
 * calling thread. initFromPrefs reads the stored pair, or placeholder defaults, and calls init
 * with it.
 */
package com.ixvator.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvator.sdk.util.SdkHelper;

/**
 * 应用启动初始化类
 * 
 * <br/>示例:<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;SsjjInitManager.init(getApplicationContext(), "{idkey}", "{appkey}");
 */
public class SsjjInitManager {
	
	private static String getPref(Context context, String key, String defaultVal) {
		// getPref and savePref both use the "testkey" file, so a value saved with savePref is what
		// getPref returns for that key.
		return context.getSharedPreferences("testkey", Context.MODE_PRIVATE).getString(key, defaultVal);
	}

	static void initFromPrefs(Context context) {
		// When an entry is absent, the placeholder default is used, so init still gets two
		// non-null strings.
		init(context, getPref(context, "id", "YOUR_ID_KEY"), getPref(context,"app","YOUR_APP_KEY"));
	}

	
	static void savePref(Context context, String id, String val) {
		SharedPreferences.Editor edit = context.getSharedPreferences("testkey", Context.MODE_PRIVATE).edit();
		edit.putString(id, val);
		// commit writes synchronously, so a getPref call right after this sees the new value.
		edit.commit();
	}
	
	/**
	 * <pre>
	 * 初始化
	 * @param context 启动应用上下文
	 * @param idKey 应用ID密钥
	 * @param appKey 应用密钥
	 * </pre>
	 * */
	public static void init(Context context, String idKey, String appKey) {
		SsjjAdsManager.init(context, idKey, appKey);
	}
	
	
	// adsType: 4 全屏, 6 暂停屏, 8 退出屏
	public static void setOnSsjjAdsClickListener(int adsType, OnSsjjAdsClickListener l) {
		// Any type other than 4, 6 or 8 reaches default, and the listener is not stored anywhere.
		switch (adsType) {
			case 4:
				SsjjFullScreenManager.setClickListener(l);
				break;
			case 6:
				SsjjPauseScreenManager.setClickListener(l);
				break;
			case 8:
				SsjjExitScreenManager.setClickListener(l);
				break;
			default:
				break;
		}
	}
	
	/**
	 *<pre> 
	 * 显示KEY设置对话框
	 * @param context 上下文
	 * </pre> 
	 */
	@SuppressLint("NewApi")
	public static void showKeyDialog(final Context context) {
		AlertDialog.Builder builder = null;
		// The themed two-argument constructor needs API 11 or later, so older devices fall back to
		// the default builder.
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);	
		}else {
			builder = new AlertDialog.Builder(context);	
		}  
	    builder.setTitle("set key");
	    SdkHelper.init(context);
        LinearLayout ll = new LinearLayout(context);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity=Gravity.CENTER;
        ll.setLayoutParams(param);
        ll.setOrientation(LinearLayout.VERTICAL);
        int padding = SdkHelper.dp(10);
        ll.setPadding(padding, padding, padding, padding);
        TextView tv = new TextView(context);
        tv.setText("IdKey");
        ll.addView(tv);
        final EditText idkeyET = new EditText(context);
        idkeyET.setText(getPref(context, "id", "YOUR_ID_KEY"));
        ll.addView(idkeyET);
        TextView tv1 = new TextView(context);
        tv1.setText("AppKey");
        ll.addView(tv1);
        final EditText appkeyET = new EditText(context);
        appkeyET.setText(getPref(context, "app", "YOUR_APP_KEY"));
		ll.addView(appkeyET);
		// The same KeyHolder is passed to both button listeners, so they share one object.
		final KeyHolder holder = new KeyHolder();
		builder.setPositiveButton("OK", new SaveKeysListener(holder, context, idkeyET, appkeyET));
		builder.setNegativeButton("Cancel", new CancelKeysListener(holder, context));
		builder.setView(ll);
		AlertDialog dialog = builder.create();
		// Back presses and outside touches cannot dismiss the dialog; only its buttons can close
		// it.
		dialog.setCancelable(false);
		dialog.show();
		// 开启新消息循环
		try {
			// Looper.loop handles messages on the calling thread and returns only when that looper
			// quits or a handler throws, which the catch prints; until then showKeyDialog does not
			// return.
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
