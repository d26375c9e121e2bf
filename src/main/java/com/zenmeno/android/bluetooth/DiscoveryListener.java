/*
 * Callback that receives the scanner's device list once discovery finishes.
 */
package com.zenmeno.android.bluetooth;

import java.util.List;

public interface DiscoveryListener
{

    public abstract void onDevicesFound(List list);
}
