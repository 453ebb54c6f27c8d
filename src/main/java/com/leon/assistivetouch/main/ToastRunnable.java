/*
 * Shows a long toast with the given message using the application context; as a runnable it can be
 * posted to a handler from any thread.
 */
package com.leon.assistivetouch.main;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final String message;

	ToastRunnable(String message) {
		this.message = message;
	}

	public final void run() {
		Toast.makeText(AssistiveTouchApplication.context, message, Toast.LENGTH_LONG).show();
	}
}
