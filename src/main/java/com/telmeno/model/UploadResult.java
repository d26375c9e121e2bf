/*
 * Immutable holder: four values are set once in the constructor and returned unchanged by the
 * getters. The times stay as the server's text.
 */
package com.telmeno.model;

/**
 * The server's answer to the account validation: result code, reason and the account's start and
 * end time.
 */
public class UploadResult {

	private int result;
	private int reason;
	private String startTime;
	private String endTime;

	/**
	 * No value is checked here; the reading of result and reason codes is left to callers.
	 */
	public UploadResult(int result, int reason, String startTime, String endTime) {
		this.result = result;
		this.reason = reason;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getResult() {
		return result;
	}

	public int getReason() {
		return reason;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
