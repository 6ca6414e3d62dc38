package com.ixvator.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the ixvator ad engine's screen ads: a dialog with a solid-colour placeholder that
 * can be clicked (reported to the click listener) and closed with Back (reported as onDismiss).
 */
class SsjjScreen {
	private final int theme;
	private final int color;
	OnSsjjAdsClickListener click;

	SsjjScreen(int theme, int color) {
		this.theme = theme;
		this.color = color;
	}

	void preLoad(Activity activity, final OnSsjjAdsPreLoadListener l) {
		SsjjAdsManager.post(new Runnable() {
			public void run() {
				if (SsjjAdsManager.ready()) {
					l.onPreLoadSucceed();
				} else {
					l.onPreLoadFailed();
				}
			}
		});
	}

	void show(final Activity activity, final OnSsjjAdsListener l) {
		SsjjAdsManager.post(new Runnable() {
			public void run() {
				if (!SsjjAdsManager.ready()) {
					l.onShowFailed();
					return;
				}
				Dialog dialog = new Dialog(activity, theme);
				View ad = new View(activity);
				ad.setBackgroundColor(color);
				ad.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (click != null) {
							click.onClick();
						}
					}
				});
				dialog.setContentView(ad);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						l.onDismiss();
					}
				});
				dialog.show();
				l.onShow();
			}
		});
	}
}
