/*
 * Finishes the tips activity once its dialog is dismissed, skipping the call if the activity is
 * already finishing.
 */
package com.leon.assistivetouch.main;

import android.content.DialogInterface;

final class TipsFinishListener implements DialogInterface.OnDismissListener {
	final TipsDialogActivity activity;

	TipsFinishListener(TipsDialogActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
