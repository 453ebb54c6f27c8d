package com.leon.assistivetouch.main;

final class HideSpeedRunnable implements Runnable {
	final AssistiveTouchService service;

	HideSpeedRunnable(AssistiveTouchService service) {
		this.service = service;
	}

	/**
	 * Stops the timer and removes the overlay. Each step is safe when nothing was started.
	 */
	public final void run() {
		NetworkSpeedMonitor networkspeedmonitor = AssistiveTouchService.speedMonitor;
		if (networkspeedmonitor.timerTask != null) {
			networkspeedmonitor.timerTask.cancel();
		}
		if (networkspeedmonitor.timer != null) {
			networkspeedmonitor.timer.cancel();
		}
		try {
			// Errors are swallowed, for example when the view was never attached.
			networkspeedmonitor.windowManager.removeView(networkspeedmonitor.speedView);
		} catch (Exception exception) {
		}
		// Clearing the flag lets ShowSpeedRunnable start a fresh overlay.
		networkspeedmonitor.running = false;
	}
}
