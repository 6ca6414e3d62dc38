package com.ixvator.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the ixvator ad engine's banner view: once shown, a solid-colour placeholder of the
 * size it was given.
 */
public class SsjjAdsView extends FrameLayout {
	private SsjjAdsSize size;
	private OnSsjjAdsListener listener;

	public SsjjAdsView(Context context) {
		super(context);
	}

	// The placeholder is a single image: nothing flips and there is no horizontal layout.
	public void enableFlippingAnimation(boolean enable) {
	}

	public void setFlipInterval(int millis) {
	}

	public void setEnableHorizonalAds(boolean enable) {
	}

	public void setSsjjAdsSize(SsjjAdsSize size) {
		this.size = size;
	}

	public void setOnSsjjAdsListener(OnSsjjAdsListener l) {
		listener = l;
	}

	public void show() {
		SsjjAdsManager.post(new Runnable() {
			public void run() {
				if (!SsjjAdsManager.ready()) {
					listener.onShowFailed();
					return;
				}
				setBackgroundColor(Color.rgb(255, 160, 0));
				listener.onShow();
			}
		});
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(size.px(size.width, widthSpec, getResources().getDisplayMetrics()),
				size.px(size.height, heightSpec, getResources().getDisplayMetrics()));
	}
}
