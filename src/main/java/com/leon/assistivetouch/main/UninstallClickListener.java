/*
 * Click handler that calls DeviceAdminLockReceiver.removeAdmin, hides the uninstall button and
 * shows a long toast confirming the release. It then records an "uninstall_button" analytics
 * event.
 */
package com.leon.assistivetouch.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

final class UninstallClickListener implements OnClickListener {
	final MainActivity activity;
	
	UninstallClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DeviceAdminLockReceiver.removeAdmin(activity);
		activity.uninstallButton.setVisibility(View.GONE);
		Toast.makeText(activity, R.string.success_release_device_admin,
				Toast.LENGTH_LONG).show();
		MobclickAgent.onEvent(activity, "uninstall_button");
	}
	
}
