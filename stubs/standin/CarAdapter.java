package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * STAND-IN for a device: the car's Bluetooth OBD adapter, which is also the TPMS receiver. It is not
 * the real device. Over the RFCOMM socket that Robolectric's shadow gives the app, it answers the
 * frames the app sends with values computed from a small simulated car (speed, rpm, coolant, fault
 * codes, VIN, four tyres), and pushes what the real device pushes: a live frame once a second
 * while streaming (after 0x45 or 0x47, until 0x46), by turns the 13-byte one (speed, rpm, coolant)
 * and the 16-byte one (speed, rpm, fuel rate); tyre updates (0x68) every 5 s while TPMS monitoring
 * is on (0x60/01); and a tyre alarm (0x64) when a tyre first goes out of the limits it holds (0x62).
 * Tyre updates pause after 0x61/01 and resume after 0x61/00. Each tyre record's status
 * byte carries the limit bits (0x04 hot, 0x08 low, 0x10 high pressure) over the tyre's own status.
 *
 * Frame: 55 AA LEN body... LRC. LEN counts the bytes after itself; LRC is the XOR of LEN through
 * the last body byte. OBD requests carry one command byte, TPMS requests a device and a module byte.
 */
public class CarAdapter {
	public static final String NAME = "telmeno OBD";
	public static final String ADDRESS = "00:1D:A5:00:00:01";
	/** The command that clears the fault codes. */
	public static final int CLEAR_CODES = 0x21;
	/** The PIDs the simulated engine control unit supports. */
	static final int[] PIDS = { 0x04, 0x05, 0x06, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x1F,
			0x2F, 0x33, 0x42, 0x46 };
	/** The PIDs kept in the freeze frame. */
	static final int[] FREEZE_PIDS = { 0x04, 0x05, 0x0C, 0x0D, 0x11 };

	public static class Tyre {
		public int id;
		public float pressure;
		public int temperature;
		public int status;

		Tyre(int id, float pressure, int temperature) {
			this.id = id;
			this.pressure = pressure;
			this.temperature = temperature;
		}
	}

	private static volatile CarAdapter current = new CarAdapter();

	public volatile boolean inRange = true;
	public volatile int speed = 60;
	public volatile int rpm = 2000;
	public volatile int coolant = 90;
	public volatile String vin = "WVWZZZ1KZ8W000123";
	public volatile String calibrationId = "CAL0042";
	public final List<int[]> stored = new CopyOnWriteArrayList<int[]>(
			Arrays.asList(new int[] { 0x03, 0x01 }, new int[] { 0x04, 0x20 }));
	public final List<int[]> pending = new CopyOnWriteArrayList<int[]>(
			Arrays.asList(new int[] { 0x01, 0x71 }));
	public final Tyre[] tyres = { new Tyre(0xA1B201, 2.4f, 25), new Tyre(0xA1B202, 2.4f, 26),
			new Tyre(0xA1B203, 2.5f, 24), new Tyre(0xA1B204, 2.5f, 25) };
	/** TPMS thresholds: front upper and lower, rear upper and lower (bar x 10), fixed bytes, temperature + 50. */
	public final byte[] limits = { 30, 18, 32, 18, 11, 0, 11, 0, 11, 0, (byte) (80 + 50) };

	private final long started = System.currentTimeMillis();
	/** Speed, rpm and coolant when the first stored code was set. */
	private final int[] freezeFrame = { 95, 3100, 97 };
	private final List<byte[]> sent = new CopyOnWriteArrayList<byte[]>();
	private final BlockingQueue<byte[]> outbox = new LinkedBlockingQueue<byte[]>();
	private volatile boolean streaming = false;
	private volatile boolean monitoring = false;
	private volatile boolean reportsPaused = false;
	private final boolean[] outOfLimits = new boolean[4];
	private int liveFrames = 0;
	private volatile long lastAnswer = 0;
	private volatile long lastUpdate = 0;
	/** Whether the current connection is open; each connection has its own. */
	private volatile AtomicBoolean open = new AtomicBoolean(false);
	private int learned = 0;
	private Thread reader;
	private Thread writer;

	/**
	 * A new car in range of a phone whose Bluetooth is on; the former one leaves (its link drops).
	 */
	public static CarAdapter reset() {
		current.close();
		current = new CarAdapter();
		BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
		shadowOf(radio).setEnabled(true);
		shadowOf(radio.getRemoteDevice(ADDRESS)).setName(NAME);
		return current;
	}

	static CarAdapter current() {
		return current;
	}

	/** The frames the app wrote, in order. */
	public List<byte[]> sent() {
		return sent;
	}

	/** Pushes a tyre alarm frame (0x64) for tyre 1 to 4. */
	private void pushAlarm(int tyre) {
		outbox.add(frame(concat(new int[] { 0x64 }, tyreRecord(tyre))));
	}

	synchronized void attach(final BluetoothSocket socket) {
		close();
		final AtomicBoolean open = new AtomicBoolean(true);
		this.open = open;
		ShadowBluetoothSocket shadow = shadowOf(socket);
		final InputStream fromApp = shadow.getOutputStreamSink();
		final OutputStream toApp = shadow.getInputStreamFeeder();
		reader = new Thread("car-adapter-reader") {
			public void run() {
				read(fromApp, open);
			}
		};
		writer = new Thread("car-adapter-writer") {
			public void run() {
				write(socket, toApp, open);
			}
		};
		reader.setDaemon(true);
		writer.setDaemon(true);
		reader.start();
		writer.start();
	}

	synchronized void close() {
		open.set(false);
		if (writer != null) {
			writer.interrupt();
		}
	}

	private void read(InputStream in, AtomicBoolean open) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		while (open.get()) {
			int b;
			try {
				b = in.read();
			} catch (IOException e) {
				// The app's writing thread has ended; another one may write later.
				continue;
			}
			if (b < 0) {
				return;
			}
			byte[] f = frame.toByteArray();
			if ((f.length == 0 && b != 0x55) || (f.length == 1 && b != 0xAA)) {
				frame.reset();
				if (b == 0x55) {
					frame.write(b);
				}
				continue;
			}
			frame.write(b);
			f = frame.toByteArray();
			if (f.length >= 3 && f.length == (f[2] & 0xFF) + 3) {
				frame.reset();
				if (lrc(f) == f[f.length - 1]) {
					sent.add(f);
					byte[] answer = answer(f);
					if (answer != null) {
						lastAnswer = System.currentTimeMillis();
						outbox.add(answer);
					}
				}
			}
		}
	}

	private void write(BluetoothSocket socket, OutputStream out, AtomicBoolean open) {
		boolean wasConnected = false;
		try {
			while (open.get()) {
				byte[] next = outbox.poll(1000, TimeUnit.MILLISECONDS);
				if (next != null) {
					out.write(next);
					out.flush();
					continue;
				}
				if (socket.isConnected()) {
					wasConnected = true;
				} else if (wasConnected) {
					break;
				}
				long now = System.currentTimeMillis();
				// No live frame right after an answer, so the app can read the answer first.
				if (streaming && now - lastAnswer > 500) {
					out.write(liveFrame(++liveFrames % 2 == 0));
				}
				for (int t = 1; t <= 4; t++) {
					boolean outside = limitBits(tyres[t - 1], t) != 0;
					if (outside && !outOfLimits[t - 1]) {
						pushAlarm(t);
					}
					outOfLimits[t - 1] = outside;
				}
				if (monitoring && !reportsPaused && now - lastUpdate >= 5000) {
					lastUpdate = now;
					for (int t = 1; t <= 4; t++) {
						outbox.add(frame(concat(new int[] { 0x68 }, tyreRecord(t))));
					}
				}
			}
		} catch (InterruptedException e) {
			// closed
		} catch (IOException e) {
			// the app's reader is gone
		}
		open.set(false);
		try {
			out.close();
		} catch (IOException ignored) {
		}
	}

	byte[] answer(byte[] f) {
		int cmd = f[3] & 0xFF;
		int[] data = new int[f.length - 5];
		for (int i = 0; i < data.length; i++) {
			data[i] = f[4 + i] & 0xFF;
		}
		switch (cmd) {
		case 0x10:
			return answer(cmd, new int[] { 2, 1, 1, 5 });
		case 0x23:
			return answer(cmd, troubleCodes());
		case 0x24:
			return answer(cmd, new int[] { 0 });
		case 0x25:
			return answer(cmd, PIDS);
		case 0x26:
			return answer(cmd, concat(new int[] { FREEZE_PIDS.length }, FREEZE_PIDS));
		case 0x27:
			return answer(cmd, pidValues(data, false));
		case 0x28:
			return answer(cmd, pidValues(data, true));
		case 0x29:
			return answer(cmd, readiness());
		case 0x2A:
			return answer(cmd, ascii(vin));
		case 0x2F:
			return answer(cmd, ascii(calibrationId));
		case CLEAR_CODES:
			stored.clear();
			pending.clear();
			return answer(cmd, new int[] { 0 });
		case 0x45:
		case 0x47:
			streaming = true;
			return null;
		case 0x46:
			streaming = false;
			return null;
		default:
			return tpms(cmd, f);
		}
	}

	private byte[] tpms(int device, byte[] f) {
		int module = f[4] & 0xFF;
		int dataLength = f.length - 6;
		switch (device) {
		case 0x63:
			int[] records = new int[0];
			for (int t = 1; t <= 4; t++) {
				records = concat(records, tyreRecord(t));
			}
			return answer(device, concat(new int[] { module }, records));
		case 0x62:
			if (dataLength == limits.length) {
				System.arraycopy(f, 5, limits, 0, limits.length);
				return answer(device, new int[] { 0xAA });
			}
			int[] values = new int[limits.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = limits[i] & 0xFF;
			}
			return answer(device, concat(new int[] { module }, values));
		case 0x66:
			// A sensor is learned: the wheel's new sensor reports its id.
			if (module < 1 || module > 4) {
				return answer(device, new int[] { 0xFF });
			}
			Tyre tyre = tyres[module - 1];
			tyre.id = 0xC0D000 + (++learned << 4) + module;
			return answer(device, new int[] { module, tyre.id >> 16 & 0xFF, tyre.id >> 8 & 0xFF, tyre.id & 0xFF, 0 });
		case 0x60:
			monitoring = module == 1;
			return null;
		case 0x61:
			reportsPaused = module == 1;
			return null;
		case 0x12:
			return null;
		default:
			return answer(device, new int[] { 0xFF });
		}
	}

	private int[] tyreRecord(int number) {
		Tyre t = tyres[number - 1];
		int word = Math.round(t.pressure / 0.025f);
		return new int[] { number, t.id >> 16 & 0xFF, t.id >> 8 & 0xFF, t.id & 0xFF, word >> 8 & 0xFF,
				word & 0xFF, t.temperature + 50, t.status | limitBits(t, number) };
	}

	/** The status bits the receiver sets from its limits: front for tyres 1 and 2, rear for 3 and 4. */
	private int limitBits(Tyre t, int number) {
		int tenths = Math.round(t.pressure * 10);
		int upper = limits[number <= 2 ? 0 : 2] & 0xFF;
		int lower = limits[number <= 2 ? 1 : 3] & 0xFF;
		int bits = tenths < lower ? 0x08 : tenths > upper ? 0x10 : 0;
		return t.temperature + 50 > (limits[10] & 0xFF) ? bits | 0x04 : bits;
	}

	private int[] troubleCodes() {
		List<Integer> bytes = new ArrayList<Integer>();
		for (int[] code : stored) {
			bytes.addAll(Arrays.asList(code[0], code[1], 1));
		}
		for (int[] code : pending) {
			bytes.addAll(Arrays.asList(code[0], code[1], 2));
		}
		int[] result = new int[bytes.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = bytes.get(i);
		}
		return result;
	}

	/** Mode 01 PID 01: MIL and code count, then the monitors (spark engine). */
	private int[] readiness() {
		int a = (stored.isEmpty() ? 0 : 0x80) | stored.size();
		boolean catalystFault = false;
		for (int[] code : stored) {
			catalystFault |= code[0] == 0x04 && code[1] == 0x20;
		}
		return new int[] { a, 0x07, 0x65, catalystFault ? 0x01 : 0x00 };
	}

	private int[] pidValues(int[] pids, boolean frozen) {
		int[] result = new int[pids.length * 4];
		for (int i = 0; i < pids.length; i++) {
			int[] abcd = frozen ? pidValue(pids[i], freezeFrame[0], freezeFrame[1], freezeFrame[2])
					: pidValue(pids[i], speed, rpm, coolant);
			System.arraycopy(abcd, 0, result, i * 4, 4);
		}
		return result;
	}

	/** The A B C D bytes of a mode 01 PID, by the standard formulas, from the car's state. */
	int[] pidValue(int pid, int speed, int rpm, int coolant) {
		int value;
		switch (pid) {
		case 0x04: // engine load %: A * 100 / 255
			return bytes(Math.round(load(rpm) * 255 / 100), 1);
		case 0x05: // coolant: A - 40
			return bytes(coolant + 40, 1);
		case 0x06: // short term fuel trim: (A - 128) * 100 / 128
			return bytes(128, 1);
		case 0x0B: // manifold pressure kPa: A
			return bytes(30 + rpm / 100, 1);
		case 0x0C: // rpm: (256 A + B) / 4
			return bytes(rpm * 4, 2);
		case 0x0D: // speed: A
			return bytes(speed, 1);
		case 0x0E: // timing advance: A / 2 - 64
			return bytes((10 + 64) * 2, 1);
		case 0x0F: // intake air: A - 40
			return bytes(25 + 40, 1);
		case 0x10: // air flow g/s: (256 A + B) / 100
			value = Math.round(rpm * 1.6f / 120 * 0.4f * 1.2f * 100);
			return bytes(value, 2);
		case 0x11: // throttle %: A * 100 / 255
			return bytes(Math.round((10 + speed / 2f) * 255 / 100), 1);
		case 0x1F: // run time s: 256 A + B
			return bytes((int) ((System.currentTimeMillis() - started) / 1000), 2);
		case 0x2F: // fuel level %: A * 100 / 255
			return bytes(153, 1);
		case 0x33: // barometric pressure kPa: A
			return bytes(101, 1);
		case 0x42: // module voltage: (256 A + B) / 1000
			return bytes(14200, 2);
		case 0x46: // ambient air: A - 40
			return bytes(20 + 40, 1);
		default:
			return new int[4];
		}
	}

	private static int[] bytes(int value, int count) {
		int[] abcd = new int[4];
		if (count == 1) {
			abcd[0] = Math.max(0, Math.min(255, value));
		} else {
			abcd[0] = value >> 8 & 0xFF;
			abcd[1] = value & 0xFF;
		}
		return abcd;
	}

	/**
	 * A pushed live frame: speed at [6], rpm * 65535 / 16384 at [8..9], then either coolant + 40 at
	 * [11] (13 bytes) or the fuel rate, which rises with rpm and engine load, as whole units at [12]
	 * and tenths at [14] (16 bytes).
	 */
	private byte[] liveFrame(boolean withFuelRate) {
		int rpmWord = Math.round(rpm * 65535f / 16384f);
		int[] head = { 0x45, 0, 0, speed, 0, rpmWord >> 8 & 0xFF, rpmWord & 0xFF, 0 };
		int tenths = Math.round(rpm * load(rpm) / 2000);
		return frame(concat(head, withFuelRate ? new int[] { 0, tenths / 10, 0, tenths % 10 }
				: new int[] { coolant + 40 }));
	}

	/** Engine load in %, from the rpm. */
	private static float load(int rpm) {
		return Math.min(100, 15 + rpm / 100f);
	}

	private static int[] ascii(String text) {
		int[] result = new int[text.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = text.charAt(i);
		}
		return result;
	}

	private static int[] concat(int[] a, int[] b) {
		int[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	private static byte[] answer(int cmd, int[] payload) {
		return frame(concat(new int[] { cmd }, payload));
	}

	public static byte[] frame(int... body) {
		byte[] f = new byte[body.length + 4];
		f[0] = 0x55;
		f[1] = (byte) 0xAA;
		f[2] = (byte) (body.length + 1);
		for (int i = 0; i < body.length; i++) {
			f[3 + i] = (byte) body[i];
		}
		f[f.length - 1] = lrc(f);
		return f;
	}

	static byte lrc(byte[] f) {
		byte x = 0;
		for (int i = 2; i < f.length - 1; i++) {
			x ^= f[i];
		}
		return x;
	}
}
