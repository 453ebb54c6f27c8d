/*
 * Shared state and sampling for the network speed overlay. The show and hide runnables create and
 * tear down the window view, timer and task held here, and the timer calls updateSpeed every 2
 * seconds. Each sample turns the received byte count into a rate and posts the text to the speed
 * view.
 */
package com.leon.assistivetouch.main;

import android.content.Context;
import android.net.TrafficStats;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public final class NetworkSpeedMonitor {
	WindowManager windowManager;
	Timer timer;
	View speedView;
	TimerTask timerTask;
	Context context;
	/**
	 * True while the overlay is added and its timer runs; it keeps the view from being added
	 * twice.
	 */
	boolean running;
	TextView speedText;
	private float lastTotalKb;
	private long lastUpdateTime;
	private long lastUidBytes;
	private long startTime;

	public NetworkSpeedMonitor(Context context) {
		timer = null;
		timerTask = null;
		running = false;
		speedText = null;
		lastTotalKb = 0;
		lastUpdateTime = 0;
		lastUidBytes = 0;
		startTime = 0;

		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	final void updateSpeed() {
		StringBuilder stringBuilder = new StringBuilder();
		long totalBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
		// If the per-uid count is UNSUPPORTED, the reading becomes 0 and nothing is appended.
		// Otherwise the sample uses the device-wide received total.
		if (totalBytes == TrafficStats.UNSUPPORTED) {
			totalBytes = 0;
		} else {
			totalBytes = TrafficStats.getTotalRxBytes();
		}

		if (totalBytes != 0) {
			long now = System.currentTimeMillis();
			// Speed in KB/s is the KB change times 1000 over the elapsed ms. For example, 2048 KB
			// over 2000 ms gives 1024 KB/s. The first reading has nothing to compare with and gives 0.
			float downloadKb = lastUpdateTime == 0 ? 0 : (totalBytes / 1024f - lastTotalKb) * 1000f / (now - lastUpdateTime);
			lastUpdateTime = now;
			lastTotalKb = totalBytes / 1024f;
			// Rates above 1024 KB/s are shown in M/s: 1536 KB/s prints as 1.50M/s.
			if (downloadKb > 1024f) {
				stringBuilder.append(String.format("%.2fM/s\n", downloadKb / 1024f));
			} else {
				stringBuilder.append(String.format("%.2fK/s\n", downloadKb));
			}
		}

		String text = stringBuilder.toString();
		// When called from the timer this runs on the timer thread, so the text is posted to the
		// view to be set on the view's thread. With no sample taken, the text is empty and clears
		// the view.
		if (speedText != null) {
			speedText.post(new SpeedTextUpdater(this, text));
		}
	}
}
