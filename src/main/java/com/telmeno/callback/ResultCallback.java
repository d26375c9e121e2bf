/*
 * The result is typed Object, so the receiver must know which mode produced it in order to cast
 * it.
 */
package com.telmeno.callback;

/**
 * Receives a TripLoadTask's result on the main thread.
 */
public interface ResultCallback {
	public void onResult(Object result);
}
