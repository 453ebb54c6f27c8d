/*
 * Runnable that hides the dot window of the service's shared static touchController.
 */
package com.leon.assistivetouch.main;

final class StopServiceTask implements Runnable {
	
	final AssistiveTouchService service;
	
	StopServiceTask(AssistiveTouchService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		AssistiveTouchService.touchController.hideDot();
	}

}
