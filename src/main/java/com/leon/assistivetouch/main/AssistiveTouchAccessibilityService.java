package com.leon.assistivetouch.main;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that lets the panel's back item press BACK without root. It only keeps a
 * reference to itself while the system has it connected.
 */
public class AssistiveTouchAccessibilityService extends AccessibilityService {

	static AssistiveTouchAccessibilityService instance;

	public static boolean isRunning() {
		return instance != null;
	}

	/**
	 * Performs a global BACK. Returns 0 when the service is not running, 1 when the back was
	 * performed and 2 when the system refused it.
	 */
	public static int performBack() {
		if (instance == null) {
			return 0;
		}
		return instance.performGlobalAction(GLOBAL_ACTION_BACK) ? 1 : 2;
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		instance = this;
	}

	@Override
	public boolean onUnbind(android.content.Intent intent) {
		instance = null;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}
}
