/*
 * Finishes the tips activity when its dialog closes, unless accessibility settings were opened, in
 * which case the activity stays open.
 */
package com.leon.assistivetouch.main;

import android.content.DialogInterface;

final class TipsDismissListener implements DialogInterface.OnDismissListener {
	final TipsDialogActivity activity;

	TipsDismissListener(TipsDialogActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		if (!activity.accessibilityOpened) {
			activity.finish();
		}
	}
}
