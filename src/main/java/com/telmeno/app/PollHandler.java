/*
 * Runs on the Looper of the thread that built its DevicePoller and hands each message's DeviceData
 * to that poller's listener. A listener must be set before the poller starts, or handleMessage
 * throws NullPointerException.
 */
package com.telmeno.app;

import android.os.Handler;
import android.os.Message;

import com.zenmeno.android.iCard.model.DeviceData;

class PollHandler extends Handler {

final DevicePoller poller;
	
	PollHandler(DevicePoller poller) {
		this.poller = poller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		poller.listener.onResult((DeviceData)msg.obj);
	}
}
