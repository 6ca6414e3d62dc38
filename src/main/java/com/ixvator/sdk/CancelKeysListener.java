/*
 * Handles the Cancel button of the key dialog. It writes nothing and passes the dialog to the
 * shared KeyHolder, whose endLoop throws, so onClick never returns normally.
 */
package com.ixvator.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Cancel of the key dialog: keeps the saved keys and ends the dialog's loop.
 */
final class CancelKeysListener implements DialogInterface.OnClickListener {
	private final KeyHolder holder;

	CancelKeysListener(KeyHolder holder, Context context) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.endLoop(dialog);
	}
}
