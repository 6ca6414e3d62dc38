/*
 * Compares the version code in the online configuration with the installed package's versionCode.
 * Only when the online one is higher does it show an AlertDialog whose Yes button opens UpdateUrl
 * with ACTION_VIEW.
 */
package com.weltaria.common.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.faster.R;

/**
 * Offers an update named by the online configuration: "UpdateVersionCode" (newest versionCode),
 * "UpdateUrl" (where to get it) and "UpdateMsg" (the dialog's text).
 */
public class AppUpdateHelper {

	// force: the dialog has no No button and can't be cancelled; theme: AlertDialog theme (2 = THEME_HOLO_DARK).
	public static void checkUpdate(final Context context, boolean force, int theme) {
		final String url = BaseActivityHelper.getOnlineConfigParams(context, "UpdateUrl");
		try {
			// A missing key yields "", which makes Integer.parseInt throw NumberFormatException;
			// getPackageInfo declares NameNotFoundException; both land in the catch below. For
			// example, online 12 against installed 11 shows the dialog, while 11 against 11
			// returns here.
			if (Integer.parseInt(BaseActivityHelper.getOnlineConfigParams(context, "UpdateVersionCode"))
					<= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
				return;
			}
		} catch (Exception e) {
			// no or no numeric version online: nothing to offer
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
				.setTitle(R.string.app_name)
				.setMessage(BaseActivityHelper.getOnlineConfigParams(context, "UpdateMsg"))
				.setCancelable(!force)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the url that was read when checkUpdate ran, not a value fetched at
						// click time.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
		if (!force) {
			// With a null listener, pressing No only dismisses the dialog.
			builder.setNegativeButton(R.string.no, null);
		}
		builder.show();
	}
}
