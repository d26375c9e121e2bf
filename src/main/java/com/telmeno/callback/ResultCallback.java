package com.telmeno.callback;

/**
 * Receives the result of a background load on the main thread.
 */
public interface ResultCallback {
	public void onResult(Object result);
}
