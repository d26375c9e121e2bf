package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in (test side): the radio link to the car's adapter. A socket the app opens to the
 * stand-in's address is answered by CarAdapter; any other address is out of range.
 */
@Implements(BluetoothDevice.class)
public class ShadowCarDevice extends ShadowBluetoothDevice {
	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// Throws at creation here; Android creates the socket and fails on connect() instead.
		if (!CarAdapter.ADDRESS.equals(device.getAddress())) {
			throw new IOException("device not in range");
		}
		// A new socket per connection, as a device gives (the base shadow hands back one cached socket).
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		CarAdapter.current().attach(socket);
		return socket;
	}

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// Android gives an unauthenticated socket here.
		return createRfcommSocketToServiceRecord(uuid);
	}
}
