package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in (test side): the phone's Bluetooth radio. A discovery finds the car's adapter while it
 * is in range, then finishes.
 */
@Implements(BluetoothAdapter.class)
public class ShadowCarRadio extends ShadowBluetoothAdapter {
	@RealObject
	private BluetoothAdapter adapter;

	@Implementation
	protected boolean startDiscovery() {
		super.startDiscovery();
		// Ends on the next main-looper turn, not after a real inquiry.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (CarAdapter.current().inRange) {
					BluetoothDevice device = adapter.getRemoteDevice(CarAdapter.ADDRESS);
					Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
					found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
					found.putExtra(BluetoothDevice.EXTRA_NAME, CarAdapter.NAME);
					RuntimeEnvironment.getApplication().sendBroadcast(found);
				}
				cancelDiscovery();
				RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			}
		});
		// Always true; Android returns false when the adapter is off.
		return true;
	}
}
