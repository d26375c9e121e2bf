/*
 * Handles Bluetooth discovery broadcasts for a BluetoothScanner. Each found device is added once
 * to the scanner's shared list, and when discovery finishes the whole list goes to the scanner's
 * listener if one is set.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver
{
    final BluetoothScanner scanner;

    DeviceFoundReceiver(BluetoothScanner bluetoothScanner)
    {
        super();
        scanner = bluetoothScanner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // RSSI is read only for devices that are not bonded. It goes into one shared field, so
            // it holds the value from the latest such broadcast.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                scanner.rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
            }
            // BluetoothDevice equality compares hardware addresses, so a device reported twice in
            // a scan is stored once.
            if (!scanner.devices.contains(device))
            {
                scanner.devices.add(device);
            }
        } 
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && scanner.listener != null)
        {
            // The scanner's own list is passed, not a copy. Nothing here clears it, so devices
            // build up across discoveries.
            scanner.listener.onDevicesFound(scanner.devices);
        }
    }
}
