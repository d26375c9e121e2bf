/*
 * Receives Bluetooth discovery broadcasts for a DeviceListActivity and records devices that are
 * new, unpaired and supported. Each one goes into the activity's foundDevices list and
 * newDevicesAdapter, keyed by the string name + newline + address. When discovery finishes, it
 * hides the title-bar progress indicator and resets the title.
 */
package telmeno.carapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.app.AppConfig;
import com.telmeno.ot100.R;

/**
 * 功能：设备搜索接收器
 */
class DeviceSearchReceiver extends BroadcastReceiver {

    final DeviceListActivity activity;

    DeviceSearchReceiver(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //当搜到设备
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            //获取设备对象
            BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            //如果是已配对设备，则不处理
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // Paired devices are skipped here, whatever their name.
                return;
            }
            // Counts the entries that differ from this device's key; if every entry differs, the
            // device is new. Example: three entries with one matching gives 2, which is not 3, so
            // the device is ignored.
            int noFoundCount = 0;
            for (int i = 0; i < activity.foundDevices.size(); i++) {
                if (!activity.foundDevices.get(i).equals(device.getName() + "\n" + device.getAddress())) {
                    noFoundCount++;
                }
            }
            //设备尚未记录过
            if (activity.foundDevices.size() == noFoundCount && AppConfig.isSupportedDevice(device.getName())) {
                activity.foundDevices.add(device.getName() + "\n" + device.getAddress());
                // The list outlives foundDevices (cleared on each resume): a row it holds already
                // is not added again.
                boolean listed = false;
                for (int j = 0; j < activity.newDevicesAdapter.getCount(); j++) {
                    String s = (String) activity.newDevicesAdapter.getItem(j);
                    if ((device.getName() + "\n" + device.getAddress()).equals(s)) {
                        listed = true;
                    }
                }
                if (!listed) {
                    activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Discovery is over, so the indeterminate progress indicator is turned off.
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.select_device);
            if (activity.newDevicesAdapter.getCount() == 0) {
                String noDevices = activity.getResources().getText(R.string.none_found).toString();
            }
        }
    }
}
