/*
 * Keeps one adapter per field by phase: loading holds the adapter whose request is pending, ready
 * holds an interstitial waiting to be shown, and shown holds the banner on screen or the
 * interstitial being shown. Each adapter's callbacks come through its own Call object and are
 * posted to the main handler, so results are applied on the main thread. When a shown adapter
 * closes or fails, the core starts over from the first ration.
 */
package com.weltaria.ads.mg.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.ads.mg.adp.MgAdapter;
import com.weltaria.ads.mg.adp.sdk.EllaBexAdapter;
import com.weltaria.ads.mg.adp.sdk.EllaBexInterstitialAdapter;
import com.weltaria.ads.mg.adp.sdk.YuanChuangAdapter;
import com.weltaria.ads.mg.adp.sdk.YuanChuangInterstitialAdapter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;

import java.lang.ref.WeakReference;

/**
 * Mediation core of one ad type: tries the rations in order, one adapter at a time, until one
 * succeeds. The banner core is also the container that adapters add their views to. The
 * interstitial core keeps the ready adapter, shows it when asked and loads the next once it
 * closes. Adapters may call back from any thread: the core acts on the main thread.
 */
public class MgCore extends RelativeLayout implements MgConfigInterface {

	private static final String TAG = "AdsMOGO SDK";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final WeakReference<Activity> activity;
	private final MgConfigCenter center;
	/**
	 * Index of the next ration to try; start resets it to 0.
	 */
	private int next;
	MgAdapter loading, ready, shown;

	public MgCore(Activity activity, MgConfigCenter center) {
		super(activity);
		this.activity = new WeakReference<Activity>(activity);
		this.center = center;
	}

	/** Requests from the first ration on. */
	public void start() {
		next = 0;
		requestNext();
	}

	private void requestNext() {
		// After the last ration fails the core just logs and stops, and nothing retries until
		// start is called again.
		if (next >= center.rations.size()) {
			L.e(TAG, "no ad of type " + center.getAdType());
			return;
		}
		Ration r = center.rations.get(next++);
		boolean banner = center.getAdType() == 2;
		// The ration type picks the adapter family and the core's ad type picks banner or
		// interstitial; e.g. ration type 2 in a banner core gives a YuanChuangAdapter.
		MgAdapter a = r.type == 1 ? (banner ? new EllaBexAdapter(this, r) : new EllaBexInterstitialAdapter(this, r))
				: r.type == 2 ? (banner ? new YuanChuangAdapter(this, r) : new YuanChuangInterstitialAdapter(this, r)) : null;
		if (a == null) {
			L.e(TAG, "unknown ration type " + r.type);
			// An unknown type is skipped, and the next ration is tried at once.
			requestNext();
			return;
		}
		// One Call per adapter lets result tell this adapter's callbacks apart from those of an
		// earlier one.
		Call call = new Call(a);
		// Set before handle, because an adapter may report while handle is still running.
		loading = a;
		a.setCore(this, call, call);
		a.handle();
	}

	/** One adapter's callbacks, taken on the main thread. */
	private class Call implements MgAdapter.CoreListener, MgAdapter.CloseedListener {
		private final MgAdapter a;

		Call(MgAdapter a) {
			this.a = a;
		}

		public void requestAdSuccess(ViewGroup view, int type) {
			post(view, true);
		}

		public void requestAdFail(ViewGroup view) {
			post(view, false);
		}

		private void post(final ViewGroup view, final boolean ok) {
			handler.post(new Runnable() {
				public void run() {
					result(a, view, ok);
				}
			});
		}

		public void closeed(boolean failed) {
			L.i(TAG, "interstitial closed, failed " + failed);
			handler.post(new Runnable() {
				public void run() {
					ended(a);
				}
			});
		}
	}

	private void result(MgAdapter a, ViewGroup view, boolean ok) {
		if (a == loading) {
			// the first result of a request; later ones are ignored
			loading = null;
			L.i(TAG, "ration " + a.getRation().type + (ok ? " succeeded" : " failed"));
			if (!ok) {
				// The failed adapter's view is taken out of the container and its cache dropped
				// before the next ration is tried.
				removeView(view);
				a.clearCache();
				requestNext();
			} else if (center.getAdType() == 2) {
				shown = a;
			} else {
				ready = a;
			}
		} else if (!ok) {
			// a shown interstitial that failed
			ended(a);
		}
	}

	private void ended(MgAdapter a) {
		// Only the current shown adapter restarts the core, so a late close from an old adapter is
		// ignored. The restart begins again at ration 0.
		if (a == shown) {
			shown = null;
			a.clearCache();
			start();
		}
	}

	/** Interstitial: shows the ready ad. */
	public void showInterstitial() {
		if (ready == null) {
			L.i(TAG, "no interstitial ready");
			return;
		}
		// ready moves to shown before showInterstitialAd, so a failure or close reported during
		// the show finds the adapter in shown.
		shown = ready;
		ready = null;
		shown.showInterstitialAd();
	}

	/** Interstitial: closes the shown ad. */
	public void closeInterstitial() {
		if (shown != null) {
			// shown is cleared later, when the adapter reports its close or a failure.
			shown.finish();
		}
	}

	public void countClick(Ration r) {
		// The key joins the core's ad type and the ration type, e.g. "2-1" for a ration of type 1
		// in the banner core; the count is read, raised by one and committed.
		String key = center.getAdType() + "-" + r.type;
		SharedPreferences counts = getContext().getSharedPreferences("mg_clicks", 0);
		counts.edit().putInt(key, counts.getInt(key, 0) + 1).commit();
		L.i(TAG, "click " + key);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// a touch on the banner; adapters that count their clicks themselves give no ration
		if (ev.getAction() == MotionEvent.ACTION_DOWN && shown != null) {
			Ration r = shown.click();
			if (r != null) {
				countClick(r);
			}
		}
		// Returning false lets the touch go on to the ad view, so counting never takes the click
		// away from it.
		return false;
	}

	public WeakReference<Activity> getActivityReference() {
		return activity;
	}

	public MgConfigCenter getMgConfigCenter() {
		return center;
	}

	public boolean getIsOtherSizes() {
		return center.otherSizes;
	}

	public void addMogoView(View view, RelativeLayout.LayoutParams params) {
		addView(view, params);
	}
}
