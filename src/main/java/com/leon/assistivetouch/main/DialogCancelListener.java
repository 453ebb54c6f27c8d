/*
 * Closes the touch panel settings with RESULT_CANCELED, so the activity that started it sees a
 * cancellation and not a result.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final SettingsTouchPanelActivity activity;

	DialogCancelListener(SettingsTouchPanelActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
