/*
 * Sets the prepared speed text on the monitor's text view; posted to that view so the change
 * happens on its thread.
 */
package com.leon.assistivetouch.main;

final class SpeedTextUpdater implements Runnable {
	final NetworkSpeedMonitor monitor;
	final String text;

	SpeedTextUpdater(NetworkSpeedMonitor monitor, String text) {
		this.monitor = monitor;
		this.text = text;
	}

	public final void run() {
		monitor.speedText.setText(text);
	}
}
