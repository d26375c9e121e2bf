/*
 * Wraps data calls for maintenance records, saved trips and the fuel upload. The maintenance
 * methods run directly on the caller's thread. Modes 6 and 7 run through execute(): doInBackground
 * computes the result off the main thread and onPostExecute hands it to the callback. Any other
 * mode yields null.
 */
package com.telmeno.app;

import android.content.Context;
import android.os.AsyncTask;

import com.telmeno.callback.ResultCallback;
import com.telmeno.storage.CarInfoReporter;
import com.telmeno.storage.FuelConsumptionDb;
import com.telmeno.storage.TripRouteDao;
import com.zenmeno.android.iCard.dao.MaintenanceDao;

import java.util.List;

/**
 * Modes 0 to 3 are the maintenance calls (0 add, 1 records, 2 delete, 3 events), made directly.
 * A mode run through execute() is one case of doInBackground with its own method; its result
 * goes to the callback.
 */
public class TripLoadTask extends AsyncTask<Void, Void, Object> {

	private Context context;
	private int mode;
	/**
	 * Must be set before execute for the result to be delivered; if it is left unset, the result
	 * is dropped.
	 */
	private ResultCallback callback;

	public TripLoadTask(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * These four calls ignore mode and callback, and each one creates a new MaintenanceDao.
	 */
	public int addRecord(String eventIds, double mileage, String time, String title, String content) {
		return new MaintenanceDao(context).insertMaintenance(eventIds, mileage, time, title, content);
	}

	public List loadItems() {
		return new MaintenanceDao(context).getMaintenanceRecords();
	}

	public int deleteRecord(int id) {
		return new MaintenanceDao(context).deleteMaintenances(id);
	}

	public List loadRecords() {
		return new MaintenanceDao(context).getEvents();
	}

	/**
	 * Saved trips, the latest ending first.
	 */
	public List loadTrips() {
		return new TripRouteDao(context).queryTripsByEndTime();
	}

	/**
	 * Sends the fuel-consumption records kept in Server.db to the server; true when it kept them.
	 */
	public boolean uploadFuelConsumption() {
		// All kept records are sent together in one call.
		List records = new FuelConsumptionDb(context).queryAll();
		// An empty table counts as success without contacting the server, because || skips the
		// send.
		return records.isEmpty() || new CarInfoReporter(context).sendFuelConsumption(records);
	}

	@Override
	protected Object doInBackground(Void... params) {
		switch (mode) {
		case 6:
			// Mode 6 yields a List and mode 7 a boxed Boolean, so the receiver must cast according
			// to the mode.
			return loadTrips();
		case 7:
			return uploadFuelConsumption();

		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
