/*
 * Callback with two onResponse overloads, one for device data and one for a gauge panel
 * configuration, each paired with the FuelCalculator.
 */
package telmeno.carapp;

import com.telmeno.model.GagePanelConfig;
import com.telmeno.obd.FuelCalculator;
import com.zenmeno.android.iCard.model.DeviceData;

public interface DataResponseListener {
  public abstract void onResponse(FuelCalculator fuelCalculator,
    DeviceData deviceData);

  public abstract void onResponse(FuelCalculator fuelCalculator,
    GagePanelConfig gagePanelConfig);
}
