/*
 * Receives the messages that HardwareTagPoller posts each second, and handleMessage only passes
 * each one to the base Handler.
 */
package com.telmeno.app;

import android.os.Handler;
import android.os.Message;

class HardwareTagHandler extends Handler {

final HardwareTagPoller poller;
	
	HardwareTagHandler(HardwareTagPoller poller) {
		this.poller = poller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
