package com.leon.assistivetouch.main;

import com.leon.assistivetouch.main.controller.TouchController;

final class ServiceSwitchTask implements Runnable {
	
	final AssistiveTouchService service;
	
	ServiceSwitchTask(AssistiveTouchService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Both visibility flags are read before hideDot() and init(), because those calls change
		// what isAttached() reports. After re-init the dot is restored via hidePanel(), or the
		// panel via showPanel(). If neither was showing, both stay hidden.
		TouchController controller = AssistiveTouchService.touchController;
		boolean isDotShowing = controller.dotWindow.isAttached();
		boolean isPanelShowing = controller.panelWindow.isAttached();
		controller.hideDot();
		controller.init();
		if (isDotShowing) {
			controller.hidePanel();
		} else if (isPanelShowing) {
			controller.showPanel();
		}
	}
	
}
