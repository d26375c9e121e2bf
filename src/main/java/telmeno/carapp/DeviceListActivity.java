/*
 * Device picker for the Bluetooth adapter. It lists bonded devices whose names AppConfig accepts,
 * with a second list for new devices, and both lists share one item click listener. The result
 * starts as RESULT_CANCELED, so leaving without a choice reports cancel. One discovery receiver is
 * registered for device-found and discovery-finished broadcasts in onCreate. It is unregistered in
 * onDestroy, where any running discovery is also cancelled. onResume finishes the activity when
 * the AppInfo check reports enabled.
 */
package telmeno.carapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmeno.app.AppConfig;
import com.telmeno.obd.AppInfo;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceListActivity extends Activity implements View.OnClickListener {
    /**
     * Key name for the device address passed in an Intent extra.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    PreferenceStore carInfo;
    ArrayAdapter newDevicesAdapter;
    BluetoothAdapter bluetoothAdapter;
    private ArrayAdapter pairedDevicesAdapter;
    private AdapterView.OnItemClickListener deviceClickListener = new DeviceListClickListener(this);
    private final BroadcastReceiver discoveryReceiver = new DeviceSearchReceiver(this);
    List foundDevices;
    private AppInfo connectionChecker;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_list_Pair:
                startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to be called before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        // Stays the result unless a later setResult replaces it before finishing.
        setResult(RESULT_CANCELED);
        this.pairedDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);
        this.newDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(this.pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(this.deviceClickListener);
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(this.newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(this.deviceClickListener);
        // The same receiver is registered for two actions, so the single unregisterReceiver in
        // onDestroy removes both.
        registerReceiver(this.discoveryReceiver, new IntentFilter("android.bluetooth.device.action.FOUND"));
        registerReceiver(this.discoveryReceiver, new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED"));
        // Null on hardware without Bluetooth; both onDestroy and onResume check for that.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.carInfo = new PreferenceStore(this, "carInformation");
        this.connectionChecker = new AppInfo(this);
        this.foundDevices = new ArrayList();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(this.discoveryReceiver);
    }

    protected void onResume() {
        super.onResume();
        if (this.connectionChecker.isEnabled()) {
            // finish() does not return from this method, so the list is still rebuilt on the
            // finishing activity.
            finish();
        }
        // Both are cleared so each resume rebuilds the paired list instead of appending
        // duplicates.
        this.foundDevices.clear();
        this.pairedDevicesAdapter.clear();
        // Without Bluetooth (no adapter) nothing is bonded.
        Set<BluetoothDevice> pairedDevices = this.bluetoothAdapter == null ? new HashSet<BluetoothDevice>() : this.bluetoothAdapter.getBondedDevices();
        // When devices are bonded but none has a supported name, the list stays empty. The
        // none-paired text is not added either, because the return comes after the loop.
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                if (AppConfig.isSupportedDevice(device.getName())) {
                    // Each entry is the name, a newline, then the address, so the address is the
                    // text after the line break.
                    this.pairedDevicesAdapter.add(String.valueOf(device.getName()) + "\n" + device.getAddress());
                }
            }
            return;
        }
        this.pairedDevicesAdapter.add(getResources().getText(R.string.none_paired).toString());
    }
}
