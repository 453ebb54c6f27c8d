/*
 * Stops the network speed overlay by cancelling the update task and timer and removing the overlay
 * view. It then clears running, so a later show can start the overlay again.
 */
package com.leon.assistivetouch.main;

final class HideSpeedRunnable implements Runnable {
	final AssistiveTouchService service;

	HideSpeedRunnable(AssistiveTouchService service) {
		this.service = service;
	}

	public final void run() {
		NetworkSpeedMonitor monitor = AssistiveTouchService.speedMonitor;
		if (monitor.timerTask != null) {
			monitor.timerTask.cancel();
		}
		if (monitor.timer != null) {
			monitor.timer.cancel();
		}
		// removeView throws if the view is not attached; the error is ignored so that running is
		// still reset.
		try {
			monitor.windowManager.removeView(monitor.speedView);
		} catch (Exception exception) {
		}
		monitor.running = false;
	}
}
