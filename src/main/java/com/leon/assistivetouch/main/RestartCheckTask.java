/*
 * If neither the panel window nor the dot window of the shared touchController is attached, calls
 * hidePanel on it. When either window is attached, it does nothing.
 */
package com.leon.assistivetouch.main;

import com.leon.assistivetouch.main.controller.TouchController;

/**
 * 检测界面状态,必要时自动恢复
 * 
 */
final class RestartCheckTask implements Runnable {

	final AssistiveTouchService service;
	
	RestartCheckTask(AssistiveTouchService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		TouchController controller = AssistiveTouchService.touchController;
		boolean hasShown = controller.panelWindow.isAttached()
				|| controller.dotWindow.isAttached();
		if (!hasShown) {
			AssistiveTouchService.touchController.hidePanel();
		}
	}
	
}
