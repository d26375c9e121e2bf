/*
 * Delayed task queued by ScanClickListener; it reruns the activity's startScan once.
 */
package copy.to.bluetooth;

class RescanTask implements Runnable {
	final ScanClickListener scanner;

	RescanTask(ScanClickListener scanner) {
		this.scanner = scanner;
	}

	@Override
	public void run() {
		scanner.activity.startScan();
	}
}
