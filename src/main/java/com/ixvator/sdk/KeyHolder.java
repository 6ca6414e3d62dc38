/*
 * Holds the one step shared by both dialog buttons: it dismisses the dialog and then throws, so
 * nothing after a call to endLoop ever runs.
 */
package com.ixvator.sdk;

import android.content.DialogInterface;

/**
 * Shared by the key dialog's two buttons: closes the dialog and ends the nested message loop that
 * showKeyDialog runs.
 */
final class KeyHolder {
	void endLoop(DialogInterface dialog) {
		dialog.dismiss();
		// Thrown out of Looper.loop(); showKeyDialog's catch takes it.
		throw new RuntimeException("key dialog closed");
	}
}
