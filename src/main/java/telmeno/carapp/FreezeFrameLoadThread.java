/*
 * Loads freeze frames off the UI thread into pendingFrames, then posts refreshTask so the list
 * updates on the handler's thread.
 */
package telmeno.carapp;

/**
 * 在后台读取冻结数据帧，然后交给handler刷新列表。
 */
class FreezeFrameLoadThread extends Thread {
	final FreezeFrameActivity activity;

	FreezeFrameLoadThread(FreezeFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		activity.pendingFrames = activity.loadFreezeFrames();
		activity.handler.post(activity.refreshTask);
	}
}
