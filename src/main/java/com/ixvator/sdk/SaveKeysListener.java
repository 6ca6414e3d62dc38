/*
 * Handles the OK button of the key dialog. It stores the text of both fields, re-initialises from
 * the stored values and finishes through KeyHolder.
 */
package com.ixvator.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the key dialog: saves both keys, re-inits with them and ends the dialog's loop.
 */
final class SaveKeysListener implements DialogInterface.OnClickListener {
	private final KeyHolder holder;
	private final Context context;
	private final EditText idKey;
	private final EditText appKey;

	SaveKeysListener(KeyHolder holder, Context context, EditText idKey, EditText appKey) {
		this.holder = holder;
		this.context = context;
		this.idKey = idKey;
		this.appKey = appKey;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SsjjInitManager.savePref(context, "id", idKey.getText().toString());
		SsjjInitManager.savePref(context, "app", appKey.getText().toString());
		// Runs after both saves so the init reads the new values. endLoop comes last because it
		// throws and ends onClick.
		SsjjInitManager.initFromPrefs(context);
		holder.endLoop(dialog);
	}
}
