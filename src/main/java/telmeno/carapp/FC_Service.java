/*
 * Service that, once created, reads a DeviceData from VehicleDataReader about once a second on its
 * own thread and sends each reading to FCServiceHandler as a Message. When the settings say no
 * adapter is connected, the reading is overwritten with invalid-value markers. When the imperial
 * unit is selected, values are converted to gallons, miles and Fahrenheit. Clients bind through
 * FCServiceBinder and can set an FCServiceMessageCallback. The fuel-type-specific init command is
 * sent in onCreate, and sendStopCommand sends a separate frame.
 */
package telmeno.carapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.RuntimeSettings;
import com.zenmeno.android.iCard.util.UnitConverter;

public class FC_Service extends Service implements Runnable {
    /**
     * Set to a new DeviceData in onCreate. The loop in run uses a local of the same name that
     * shadows this field.
     */
    private static DeviceData deviceData;
    private final IBinder binder = new FCServiceBinder(this);
    FCServiceMessageCallback listener;
    private Handler handler = new FCServiceHandler(this);
    private RuntimeSettings carInfo;
    private Thread workerThread;
    private boolean sendUpdates = false;
    private boolean running = false;
    private VehicleDataReader serviceHelper;

    // the init command sent depends on the configured fuel type
    public void sendInitCommand() {
        byte[] diesel_initcommand = {85, -86, 2, 69, 71};
        byte[] gas_initcommand = {85, -86, 2, 71, 69};
        // Fuel type index 0 selects the first frame, and any other index the second.
        if (this.carInfo.getFuelTypeIndex() == 0) {
            this.serviceHelper.sendCommand(diesel_initcommand);
        } else {
            this.serviceHelper.sendCommand(gas_initcommand);
        }
    }

    public void setListener(FCServiceMessageCallback listener) {
        this.listener = listener;
    }

    public void sendStopCommand() {
        this.serviceHelper.sendCommand(new byte[]{85, -86, 2, 70, 68});
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onCreate() {
        super.onCreate();
        this.carInfo = new RuntimeSettings(this);
        this.serviceHelper = new VehicleDataReader(this);
        // running must be true before the thread starts, or the loop would exit on its first
        // check.
        this.running = true;
        this.workerThread = new Thread(this);
        this.workerThread.start();
        this.sendUpdates = true;
        sendInitCommand();
        deviceData = new DeviceData();
    }

    public void onDestroy() {
        // Clearing running ends the loop after its current sleep and pass; the thread is not
        // interrupted.
        this.running = false;
        this.sendUpdates = false;
        super.onDestroy();
    }

    public void run() {
        while (this.running) {
            try {
                // Sleeping first puts the first reading about a second after start. An interrupt
                // is swallowed and the pass goes on.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            if (this.sendUpdates) {
                Message updateMessage = this.handler.obtainMessage();
                // Each pass sends whatever readLocation returns, not the static field.
                DeviceData deviceData = this.serviceHelper.readLocation();
                boolean connected = false;
                try {
                    // If getConnectAdapter throws, connected stays false. parseBoolean itself
                    // gives false for any text other than "true", ignoring case.
                    connected = Boolean.parseBoolean(this.carInfo.getConnectAdapter());
                } catch (Exception e2) {
                }
                // without an adapter connection every value is marked invalid
                if (!connected) {
                    deviceData.setValues(-2.0f, -2.0f, -10002.0f, -2.0f);
                }
                // convert to imperial units when selected
                if (this.carInfo.getUnitIndex() == 1) {
                    // Gallon index 0 selects UK gallons, and any other value US gallons.
                    if (this.carInfo.getGallonUnitIndex() == 0) {
                        if (deviceData.getFuelRate() >= 0.0f) {
                            deviceData.setFuelRate((float) UnitConverter.litersToGallonsUk(deviceData.getFuelRate()));
                        }
                    } else if (deviceData.getFuelRate() >= 0.0f) {
                        deviceData.setFuelRate((float) UnitConverter.litersToGallonsUs(deviceData.getFuelRate()));
                    }
                    // Negative fuel rate and speed, and temperatures at or below -10000, are
                    // treated as markers and left unconverted. The -2 and -10002 values set above
                    // therefore pass through unchanged.
                    if (deviceData.getSpeed() >= 0.0f) {
                        deviceData.setSpeed((float) UnitConverter.kilometersToMiles(deviceData.getSpeed()));
                    }
                    if (deviceData.getTemperature() > -10000.0f) {
                        deviceData.setTemperature((float) UnitConverter.celsiusToFahrenheit(deviceData.getTemperature()));
                    }
                }
                updateMessage.obj = deviceData;
                this.handler.sendMessage(updateMessage);
            }
        }
    }
}
