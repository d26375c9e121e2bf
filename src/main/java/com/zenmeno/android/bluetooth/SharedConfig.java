package com.zenmeno.android.bluetooth;

/**
 * Process-wide static values. Defaults are null and 0.
 */
public class SharedConfig {
	public static String name = null;

	public static void setName(String name) {
		SharedConfig.name = name;

	}

	public static int connectionState = 0;

	public static void setConnectionState(int connectionState) {
		SharedConfig.connectionState = connectionState;
	}
}
