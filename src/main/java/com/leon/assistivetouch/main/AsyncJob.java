/*
 * A job whose load result BackgroundWorker later passes to onLoaded.
 */
package com.leon.assistivetouch.main;

public interface AsyncJob<T> {
	abstract T load();
	abstract void onLoaded(T data);
}
