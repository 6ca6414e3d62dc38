/*
 * Declares what an ad adapter calls back into: the activity (behind a WeakReference, whose get may
 * return null), the parsed settings, the otherSizes flag, and a way to add a view to the container
 * with layout params.
 */
package com.weltaria.ads.mg.itl;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;

import java.lang.ref.WeakReference;

/**
 * What an adapter needs from the program: the activity, the settings and the banner container.
 */
public interface MgConfigInterface {

	WeakReference<Activity> getActivityReference();

	MgConfigCenter getMgConfigCenter();

	boolean getIsOtherSizes();

	void addMogoView(View view, RelativeLayout.LayoutParams params);
}
