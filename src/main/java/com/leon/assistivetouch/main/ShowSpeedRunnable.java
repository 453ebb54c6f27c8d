package com.leon.assistivetouch.main;

import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.leon.assistivetouch.main.misc.AppStore;

import java.util.Timer;

final class ShowSpeedRunnable implements Runnable {
	final AssistiveTouchService service;

	ShowSpeedRunnable(AssistiveTouchService assistivetouchservice) {
		service = assistivetouchservice;
	}

	/**
	 * Adds the speed overlay and starts the two-second refresh timer.
	 */
	public final void run() {
		NetworkSpeedMonitor networkspeedmonitor = AssistiveTouchService.speedMonitor;
		// The running flag keeps a second call from adding another view or timer.
		if (!networkspeedmonitor.running) {
			networkspeedmonitor.speedView = LayoutInflater.from(networkspeedmonitor.context).inflate(R.layout.speed_layout, null);
			networkspeedmonitor.speedText = (TextView) networkspeedmonitor.speedView.findViewById(R.id.speed_text);
			int i = AppStore.getStatusBarHeight(networkspeedmonitor.context);
			// When the status-bar height reads as 0, 25dp is used as its height.
			if (i == 0) {
				i = AppStore.dpToPx(networkspeedmonitor.context, 25F);
			}
			WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(-2, i, 2010, 280, -3);
			layoutparams.gravity = 51;
			layoutparams.x = AppStore.dpToPx(networkspeedmonitor.context, 100F);
			layoutparams.y = 0;
			networkspeedmonitor.speedText.setText("");
			// A failed addView leaves running false and starts no timer, so a later start tries again.
			try {
				networkspeedmonitor.windowManager.addView(networkspeedmonitor.speedView, layoutparams);
			} catch (Exception exception) {
				return;
			}
			networkspeedmonitor.running = true;
			// A new Timer is created each time, because a cancelled Timer cannot take new tasks.
			networkspeedmonitor.timer = new Timer();
			networkspeedmonitor.timerTask = new SpeedUpdateTask(networkspeedmonitor);
			// The first timer tick comes after 2000 ms, then every 2000 ms after that.
			networkspeedmonitor.timer.schedule(networkspeedmonitor.timerTask, 2000L, 2000L);
			// An immediate update fills the label without waiting for the first tick.
			networkspeedmonitor.updateSpeed();
		}
	}
}
