package com.leon.assistivetouch.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leon.assistivetouch.main.root.AppSettings;

/**
 * Starts the floating dot and the speed overlay that were on, when boot start is enabled. The
 * connectivity, package, user-present and restart receivers do the same on their broadcasts.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppSettings.getBoolean(context, "enable_boot_start", true)) {
			return;
		}
		if (AppSettings.isAssistiveEnabled(context)) {
			AssistiveTouchService.startAssistive(context);
		}
		if (AppSettings.isSpeedServiceEnabled(context)) {
			AssistiveTouchService.startSpeed(context);
		}
	}
}
