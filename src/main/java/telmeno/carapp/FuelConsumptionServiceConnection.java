/*
 * Binding callback for the fuel-consumption service. On connect it casts the binder to
 * FCServiceBinder, stores the service, sets serviceBound and registers the activity as listener;
 * on disconnect it only clears serviceBound, leaving fuelService set.
 */
package telmeno.carapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 监听{@link telmeno.carapp.FuelConsumptionActivity#fuelService 
 * 油耗计算Service}的连接状态。
 */
class FuelConsumptionServiceConnection implements ServiceConnection {
	final FuelConsumptionActivity activity;

	FuelConsumptionServiceConnection(FuelConsumptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		FCServiceBinder fcBinder = (FCServiceBinder) binder;
		activity.fuelService = fcBinder.getService();
		activity.serviceBound = true;

		activity.fuelService.setListener(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		activity.serviceBound = false;
	}
}
