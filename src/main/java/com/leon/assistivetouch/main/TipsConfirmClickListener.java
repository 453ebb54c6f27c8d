/*
 * Confirm button of the tips dialog: opens accessibility settings through the activity, then
 * dismisses the dialog, which fires any dismiss listener set on it.
 */
package com.leon.assistivetouch.main;

import android.app.Dialog;
import android.view.View;

final class TipsConfirmClickListener implements View.OnClickListener {
	final TipsDialogActivity activity;
	final Dialog dialog;

	TipsConfirmClickListener(TipsDialogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		activity.openAccessibilitySettings();
		dialog.dismiss();
	}
}
