package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.SharedConfig;

import telmeno.carapp.Main_App;

/**
 * Test side of the stand-in: connects the app's own link (Main_App's BluetoothConnector) to the
 * stand-in adapter, as a device picked in the picker would be.
 */
public class Link {

	public static void connect(Application app) {
		// The link to a former car (CarAdapter.reset) drops first.
		waitFor(new Condition() {
			public boolean holds() {
				return SharedConfig.connectionState != 3;
			}
		});
		// The app's link keeps the radio of the first test in this JVM; each test has its own.
		BluetoothOperate.getInstance().adapter = BluetoothAdapter.getDefaultAdapter();
		((Main_App) app).connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CarAdapter.ADDRESS));
		waitFor(new Condition() {
			public boolean holds() {
				return SharedConfig.connectionState == 3;
			}
		});
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.holds()) {
			throw new AssertionError("timed out");
		}
	}
}
