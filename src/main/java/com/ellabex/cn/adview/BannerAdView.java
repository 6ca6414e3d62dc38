/*
 * Banner container that reads its space id, checks permissions and, if both are in place, starts a
 * background thread to fetch an ad. The worker fills adResponse and posts the built layout to
 * handler, whose handleMessage swaps it into this view. eventListener is shared with the worker
 * and the handler, which report the request, failure and impression events through it.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellabex.cn.event.AdEventListenerRegistry;
import com.ellabex.cn.event.BannerEventDispatcher;

public class BannerAdView extends RelativeLayout{
	/**
	 * The worker thread writes this once the request returns. It is null until then, and stays
	 * null when the request fails.
	 */
	com.ellabex.cn.net.AdClient adResponse = null; // 广告内容
	public String spaceId;
	public Handler handler;
	Context context; // 上下文
	public AdEventListenerRegistry eventListener; // 监听事件
	public BannerAdView(Context context) {
		super(context);
		eventListener = new BannerEventDispatcher();
		// The handler is created here, so it is bound to the constructing thread's Looper. Layout
		// changes then run on that thread, not on the worker.
		handler = new BannerHandler(this);
		this.context = context;
		spaceId = readSpaceId(this.context);
		// An empty id means the manifest key was missing or could not be read. Nothing is
		// requested and only an error is logged.
		if("".equals(spaceId)){
            Log.e("DEMO SDK" +"adsmogo_1.0.2",
                    "请在AndroidMainfest.xml设置BANNER_SPACEID");
		}else{
			StringBuilder permissions = com.ellabex.cn.net.AdClient
					.getMissingPermissions(this.context);
			// A null or empty list means no permissions are missing. Otherwise a toast lists them
			// and no request is made.
			if (permissions != null && !permissions.toString().equals("")) {
				Toast.makeText(this.context,
						"请添加以下权限：" + permissions.toString(),
						Toast.LENGTH_LONG).show();
			} else {
				Thread thread = new Thread(new BannerRequestTask(this));
				thread.start();
			}
		}
	}

	// 构造函数
	public BannerAdView(Context context, String spaceId){
		super(context);
		eventListener = new BannerEventDispatcher();
		handler = new BannerHandler(this);
		this.context = context;
		// The given id is used as is; unlike the one-argument form, an empty id is not checked
		// here.
		this.spaceId = spaceId;
		StringBuilder permissions = com.ellabex.cn.net.AdClient
				.getMissingPermissions(this.context);
		if (permissions != null && !permissions.toString().equals("")) {
			Toast.makeText(this.context,
					"请添加以下权限：" + permissions.toString(),
					Toast.LENGTH_LONG).show();
		} else {
			Thread thread = new Thread(new BannerLoadTask(this));
			thread.start();
		}
	}

	// 设置活动监听
	public void setListener(BannerListener listener) {
		eventListener.setListener(listener);
	}

	public void onPause() {

	}

	// 从AndroidManifest.xml里获取BANNER_SPACEID
	private static String readSpaceId(Context context) {
		// Returns an empty string when the package lookup fails or the key is absent. A value of
		// any type is turned into text with toString.
		String spaceId = "";
		String packageName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		try {

			ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if (null != ai.metaData) {
				Object ret = ai.metaData.get("BANNER_SPACEID");
				if (null != ret)
					spaceId = ret.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
		}
		return spaceId;
	}

    public void onResume() {

    }
}
