/*
 * Runs a job's load on the thread that executes this runnable, then posts the result through the
 * application handler for delivery to onLoaded.
 */
package com.leon.assistivetouch.main;

final class BackgroundWorker implements Runnable {
	final AsyncJob task;

	BackgroundWorker(AsyncJob job) {
		task = job;
	}

	@SuppressWarnings("unchecked")
	public final void run() {
		Object obj = task.load();
		AssistiveTouchApplication.handler.post(new ResultDelivery(this, obj));
	}
}
