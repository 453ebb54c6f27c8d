package com.leon.assistivetouch.main;

import android.content.DialogInterface;

/**
 * Turns off device admin, then closes the tips activity.
 */
final class DeviceAdminDisableListener implements DialogInterface.OnClickListener {
	final TipsDialogActivity activity;

	DeviceAdminDisableListener(TipsDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		DeviceAdminLockReceiver.removeAdmin(activity);
		// The isFinishing() check keeps finish() from running a second time.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
