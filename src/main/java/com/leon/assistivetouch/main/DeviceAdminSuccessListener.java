package com.leon.assistivetouch.main;

import android.content.DialogInterface;

/**
 * Closes the tips activity; device admin stays active, so the lock key can lock.
 */
final class DeviceAdminSuccessListener implements DialogInterface.OnClickListener {
	final TipsDialogActivity activity;

	DeviceAdminSuccessListener(TipsDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// The isFinishing() check keeps finish() from running a second time.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
