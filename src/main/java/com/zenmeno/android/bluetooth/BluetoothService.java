/*
 * Owns at most one ConnectThread and one ConnectedThread. connect cancels both before starting a
 * new attempt, and a successful attempt hands its socket to connected, which starts the reader.
 * Every state change goes through setState under this object's lock. A thread that ends reports
 * through lost, which acts only if that thread is still the current one, so a cancelled old thread
 * cannot reset the state of a newer link.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The serial (SPP) link to the adapter. States: 0 none, 1 listen, 2 connecting, 3 connected; each
 * change goes to the handler as what 1 (arg1 the state) and to SharedConfig.connectionState; the device being
 * connected goes to SharedConfig.deviceAddress, which VinReadThread stores as MAC. Frames read from
 * the adapter (55 AA LEN, then LEN bytes) are stored in FrameBuffers and sent as what 6.
 */
public class BluetoothService {
	private static final String TAG = "BluetoothService";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Static, so every instance and any outside reader see one value. Writes go through setState
	 * under the instance lock.
	 */
	public static int mState = 0;

	private final Handler handler;
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;

	public BluetoothService(Context context, Handler handler) {
		this.handler = handler;
	}

	private synchronized void setState(int state) {
		mState = state;
		SharedConfig.setConnectionState(state);
		// Message code 1 with the state in arg1; arg2 is -1 and carries nothing.
		handler.obtainMessage(1, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	public void connect(BluetoothDevice device) {
		connect(device, true);
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		// Closes any earlier attempt or link first, so one connecting socket and one open link at
		// most are held at a time.
		cancelThreads();
		SharedConfig.setDeviceAddress(device.getAddress());
		connectThread = new ConnectThread(device, secure);
		connectThread.start();
		setState(2);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// Called from ConnectThread.run once its work is done. The reference is only dropped here,
		// because cancel would close the socket being handed over.
		connectThread = null;
		if (connectedThread != null) {
			connectedThread.cancel();
		}
		connectedThread = new ConnectedThread(socket);
		connectedThread.start();
		// Code 4 carries the device name under "device_name" and is sent before the state turns 3.
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);
		setState(3);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(0);
	}

	private void cancelThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	/**
	 * The frame becomes the shared tx buffer and the rx length is cleared, so the send methods of
	 * BluetoothOperate wait for the answer to this frame.
	 */
	public void write(byte[] out) {
		ConnectedThread thread;
		synchronized (this) {
			// Frames written while not connected are dropped without notice. The reader thread is
			// taken under the lock and written to outside it, so a slow write does not hold up
			// state changes.
			if (mState != 3) {
				return;
			}
			thread = connectedThread;
		}
		FrameBuffers.setTxBuffer(out);
		FrameBuffers.setTxLength(out.length);
		FrameBuffers.setRxLength(0);
		thread.write(out);
	}

	private synchronized void lost(Thread from) {
		// Example: connect to A, then to B. If A's reader fails later, from is no longer current,
		// so the state stays at B's value.
		if (from == connectThread || from == connectedThread) {
			connectThread = null;
			connectedThread = null;
			setState(0);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private BluetoothSocket socket;
		private final boolean secure;

		ConnectThread(BluetoothDevice device, boolean secure) {
			this.device = device;
			this.secure = secure;
		}

		public void run() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				// An ongoing discovery scan slows RFCOMM connections, so it is stopped before
				// connecting.
				adapter.cancelDiscovery();
			}
			try {
				socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
						: device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
				socket.connect();
			} catch (IOException e) {
				Log.w(TAG, "connect failed", e);
				// Closes the half-open socket, then reports the failure, so the state drops to 0
				// if this is still the current attempt.
				cancel();
				lost(this);
				return;
			}
			connected(socket, device);
		}

		void cancel() {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private InputStream in;
		private OutputStream out;

		ConnectedThread(BluetoothSocket socket) {
			this.socket = socket;
			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
			} catch (IOException e) {
				Log.w(TAG, "no streams", e);
			}
		}

		public void run() {
			// The length byte allows at most 255 body bytes, plus 3 header bytes, so 258 fits any
			// frame.
			byte[] frame = new byte[258];
			int length = 0;
			try {
				while (true) {
					int b = in.read();
					if (b < 0) {
						break;
					}
					// Until a whole header is seen, bytes that don't start 55 AA are dropped.
					if ((length == 0 && b != 0x55) || (length == 1 && b != 0xAA)) {
						// A stray 55 restarts the header at length 1, so the sequence 55 55 AA
						// still locks on.
						length = (b == 0x55) ? 1 : 0;
						frame[0] = (byte) b;
						continue;
					}
					frame[length++] = (byte) b;
					// Example: 55 AA 02 10 20 completes at length 5 = 2 + 3. A length byte of 0
					// ends the frame right after the header.
					if (length >= 3 && length == (frame[2] & 0xFF) + 3) {
						// A fresh copy is sent because frame is reused for the next frame while
						// the handler may still hold the message.
						byte[] copy = new byte[length];
						System.arraycopy(frame, 0, copy, 0, length);
						FrameBuffers.setRxBuffer(copy);
						FrameBuffers.setRxLength(length);
						handler.obtainMessage(6, length, -1, copy).sendToTarget();
						length = 0;
					}
				}
			} catch (IOException e) {
				Log.w(TAG, "link lost", e);
			}
			// Reached at end of stream or after a read error. The state is reset only if this
			// reader is still current.
			lost(this);
		}

		void write(byte[] buffer) {
			try {
				out.write(buffer);
				out.flush();
				// Code 3 echoes the bytes just sent, after the flush.
				handler.obtainMessage(3, -1, -1, buffer).sendToTarget();
			} catch (IOException e) {
				Log.w(TAG, "write failed", e);
			}
		}

		void cancel() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
