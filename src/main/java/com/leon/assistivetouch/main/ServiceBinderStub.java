package com.leon.assistivetouch.main;

/**
 * Connects the AssistiveTouchStub interface to one AssistiveTouchService. The two queries read the
 * service's running and speedShown fields, and each other call goes to one start, stop, show, hide
 * or destroy method of the service. Calls arrive through AssistiveTouchStub.onTransact, or
 * directly when the caller is in the same process.
 */
public final class ServiceBinderStub extends AssistiveTouchStub {
	
	private AssistiveTouchService service;
	
	private ServiceBinderStub(AssistiveTouchService service) {
		this.service = service;
	}

	ServiceBinderStub(AssistiveTouchService service, byte b) {
		this(service);
	}
	
	@Override
	public boolean isAssistiveRunning() {
		return service.running;
	}

	@Override
	public void stopAssistive() {
		service.stopTouchCheck();
	}

	@Override
	public void startAssistive() {
		service.startTouchCheck();
	}

	@Override
	public void stopSpeed() {
		service.hideSpeed();
	}

	@Override
	public boolean isSpeedRunning() {
		return service.speedShown;
	}

	@Override
	public void startSpeed() {
		service.showSpeed();
	}

	@Override
	public void destroyService() {
		service.destroyService();
	}

}
