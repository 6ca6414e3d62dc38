/*
 * Shared base of the network adapters. The core calls setCore with its listeners and then handle.
 * The adapter reports back through the sendInterstitial methods, which cancel the pending time-out
 * before passing results on. One Runnable on a main-thread Handler serves as the time-out, so
 * starting a timer replaces the previous one. The core and config are held through weak
 * references, so an adapter does not keep them alive.
 */
package com.weltaria.ads.mg.adp;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.weltaria.ads.mg.controller.MgCore;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;

import java.lang.ref.WeakReference;

/**
 * Base of the network adapters. The core hands each one its listeners; a timer calls
 * requestTimeOut on the main thread when a request or a show takes too long.
 */
public abstract class MgAdapter {

	/** Hears the result of one request (and of a show, for the interstitial). */
	public interface CoreListener {
		/**
		 * view may be null, as it is for results from sendInterstitialRequestResult; type is the
		 * ration type.
		 */
		void requestAdSuccess(ViewGroup view, int type);

		void requestAdFail(ViewGroup view);
	}

	/** Hears that a shown interstitial closed. */
	public interface CloseedListener {
		/**
		 * MgCore logs failed and handles both cases the same way.
		 */
		void closeed(boolean failed);
	}

	private final Handler timer = new Handler(Looper.getMainLooper());
	protected WeakReference<MgConfigInterface> adsMogoConfigInterfaceReference;
	protected WeakReference<MgCore> adsMogoCoreReference;
	protected CoreListener adsMogoCoreListener;
	protected CloseedListener adsMogoInterstitialCloseedListener;
	private final Ration ration;
	/**
	 * The same Runnable is posted each time, so removeCallbacks in shoutdownTimer finds and
	 * cancels it.
	 */
	private final Runnable timeOut = new Runnable() {
		public void run() {
			requestTimeOut();
		}
	};

	public MgAdapter(MgConfigInterface configInterface, Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference<MgConfigInterface>(configInterface);
		this.ration = ration;
	}

	public void setCore(MgCore core, CoreListener listener, CloseedListener closeed) {
		adsMogoCoreReference = new WeakReference<MgCore>(core);
		adsMogoCoreListener = listener;
		adsMogoInterstitialCloseedListener = closeed;
	}

	public Ration getRation() {
		return ration;
	}

	/** Request time-out of a banner. */
	public void startTimer() {
		startTimer(30000);
	}

	/** Time-out of a full-screen ad's request or show. */
	public void startFullTimer() {
		startTimer(60000);
	}

	public void startTimer(int ms) {
		// Cancelling first keeps at most one time-out pending per adapter.
		shoutdownTimer();
		timer.postDelayed(timeOut, ms);
	}

	public void shoutdownTimer() {
		timer.removeCallbacks(timeOut);
	}

	public void requestTimeOut() {
		// The base only logs; no result is sent to the core from here.
		L.d("AdsMOGO SDK", "time out, ration type " + ration.type);
	}

	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "show interstitial, ration type " + ration.type);
	}

	/** Drops what the adapter keeps of a failed ad. */
	public void clearCache() {
	}

	public void sendInterstitialRequestResult(boolean result) {
		shoutdownTimer();
		CoreListener listener = adsMogoCoreListener;
		if (listener != null) {
			// The result goes on with a null view and this ration's type. Without a listener it is
			// dropped, though the timer is still cancelled.
			if (result) {
				listener.requestAdSuccess(null, ration.type);
			} else {
				listener.requestAdFail(null);
			}
		}
	}

	public void sendInterstitialShowSucceed() {
		shoutdownTimer();
	}

	public void sendInterstitialCloseed(boolean failed) {
		shoutdownTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.closeed(failed);
		}
	}

	public void sendInterstitialClickCount() {
		// The reference is null before setCore, and the core may have been collected; either way
		// the click is not counted.
		MgCore core = adsMogoCoreReference == null ? null : adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(ration);
		}
	}

	public abstract void handle();

	/** The ration whose click the core counts when the banner is touched, or null. */
	public abstract Ration click();

	public abstract void finish();
}
