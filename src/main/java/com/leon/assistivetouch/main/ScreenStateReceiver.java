/*
 * Forwards screen off and screen on broadcasts to the service; any other action is logged and
 * ignored. Null intents are dropped before logging.
 */
package com.leon.assistivetouch.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leon.assistivetouch.main.misc.Logger;

final class ScreenStateReceiver extends BroadcastReceiver {
	final AssistiveTouchService service;

	ScreenStateReceiver(AssistiveTouchService service) {
		super();
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		Logger.debug("AssistiveTouchService", "screenReceiver :" + action);
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.onScreenOff();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.onScreenOn();
		}
	}
}
