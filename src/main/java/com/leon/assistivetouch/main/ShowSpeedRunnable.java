/*
 * Starts the network speed overlay if it is not running. It inflates the speed view and adds it as
 * a non-touchable, non-focusable window at the top of the screen, one status bar tall. It then
 * starts a timer that refreshes the speed every 2 seconds, after a first sample taken at once.
 */
package com.leon.assistivetouch.main;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.leon.assistivetouch.main.misc.AppStore;

import java.util.Timer;

final class ShowSpeedRunnable implements Runnable {
	final AssistiveTouchService service;

	ShowSpeedRunnable(AssistiveTouchService service) {
		this.service = service;
	}

	@SuppressWarnings("deprecation")
	public final void run() {
		NetworkSpeedMonitor monitor = AssistiveTouchService.speedMonitor;
		if (!monitor.running) {
			monitor.speedView = LayoutInflater.from(monitor.context).inflate(R.layout.speed_layout, null);
			monitor.speedText = monitor.speedView.findViewById(R.id.speed_text);
			int statusBarHeight = AppStore.getStatusBarHeight(monitor.context);
			// If no status bar height is reported, 25 dp is used instead.
			if (statusBarHeight == 0) {
				statusBarHeight = AppStore.dpToPx(monitor.context, 25F);
			}
			WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, statusBarHeight,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
			// The overlay sits 100 dp from the left edge, at the very top of the screen.
			layoutparams.x = AppStore.dpToPx(monitor.context, 100F);
			layoutparams.y = 0;
			// Clears old text before the view is shown again.
			monitor.speedText.setText("");
			// A failed addView leaves running false and starts no timer, so a later start tries again.
			try {
				monitor.windowManager.addView(monitor.speedView, layoutparams);
			} catch (Exception exception) {
				return;
			}
			monitor.running = true;
			monitor.timer = new Timer();
			monitor.timerTask = new SpeedUpdateTask(monitor);
			monitor.timer.schedule(monitor.timerTask, 2000L, 2000L);
			// Samples at once instead of waiting 2 seconds for the first tick.
			monitor.updateSpeed();
		}
	}
}
