/*
 * Static buffers shared by the send methods. rxBuffer and rxLength hold the latest received frame,
 * and after a matched reply its stripped payload. The id bytes of txBuffer are what replies are
 * matched against.
 */
package com.zenmeno.android.bluetooth;

public class FrameBuffers {
	/**
	 * Both arrays start at 12 bytes with lengths 0.
	 */
	public static byte[] rxBuffer = new byte[12];
	public static int rxLength = 0;
	public static byte[] txBuffer = new byte[12];
	public static int txLength = 0;
	public static String tag = "";

	public static void setRxLength(int length) {
		FrameBuffers.rxLength = length;
	}

	public static void setTag(String tag) {
		FrameBuffers.tag = tag;
	}

	public static void setRxBuffer(byte[] buf) {
		FrameBuffers.rxBuffer = buf;
	}

	public static void setTxLength(int length) {
		FrameBuffers.txLength = length;
	}

	public static void setTxBuffer(byte[] buf) {
		FrameBuffers.txBuffer = buf;
	}

}
