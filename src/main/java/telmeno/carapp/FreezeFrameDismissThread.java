/*
 * Timer thread that sleeps 20,000 ms, then dismisses the activity's progress dialog if it is still
 * showing; an interrupt during the sleep skips the dismissal.
 */
package telmeno.carapp;

/**
 * 等待20秒后，若进度对话框仍在显示则关闭它
 */
class FreezeFrameDismissThread extends Thread {
	final FreezeFrameActivity activity;

	FreezeFrameDismissThread(FreezeFrameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			sleep(20 * 1000);
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
