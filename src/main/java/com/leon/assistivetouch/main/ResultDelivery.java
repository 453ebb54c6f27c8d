/*
 * Posted by BackgroundWorker to hand the loaded result to the job's onLoaded on the handler's
 * thread.
 */
package com.leon.assistivetouch.main;

final class ResultDelivery implements Runnable {
	final BackgroundWorker owner;
	final Object result;

	ResultDelivery(BackgroundWorker owner, Object result) {
		this.owner = owner;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	public final void run() {
		owner.task.onLoaded(result);
	}
}
