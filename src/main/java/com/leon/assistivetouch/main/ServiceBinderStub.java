package com.leon.assistivetouch.main;

public final class ServiceBinderStub extends AssistiveTouchStub {
	
	/**
	 * Every interface call is passed straight to the service. The two state queries read service
	 * fields directly.
	 */
	private AssistiveTouchService service;
	
	private ServiceBinderStub(AssistiveTouchService service) {
		this.service = service;
	}

	/**
	 * The byte argument is ignored and only selects this package-visible constructor.
	 */
	ServiceBinderStub(AssistiveTouchService service, byte b) {
		this(service);
	}
	
	@Override
	public boolean isRunning() {
		return service.running;
	}

	@Override
	public void stopTouchCheck() {
		service.stopTouchCheck();
	}

	@Override
	public void startTouchCheck() {
		service.startTouchCheck();
	}

	@Override
	public void hideMenu() {
		service.hideMenu();
	}

	@Override
	public boolean isMenuShown() {
		return service.menuShown;
	}

	@Override
	public void showMenu() {
		service.showMenu();
	}

	@Override
	public void destroyService() {
		service.destroyService();
	}

}
