/*
 * Timer task that takes one speed sample per tick, on the Timer's own background thread.
 */
package com.leon.assistivetouch.main;

import java.util.TimerTask;

final class SpeedUpdateTask extends TimerTask {
	final NetworkSpeedMonitor monitor;

	SpeedUpdateTask(NetworkSpeedMonitor monitor) {
		this.monitor = monitor;
	}

	public final void run() {
		monitor.updateSpeed();
	}
}
