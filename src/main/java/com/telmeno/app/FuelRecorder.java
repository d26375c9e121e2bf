/*
 * Builds one FuelRecord per call and saves it through FuelConsumptionDb. The record combines the
 * tick values the caller passes with the stored account, the VIN kept under carInformation, and
 * the runtime car settings.
 */
package com.telmeno.app;

import android.content.Context;

import com.telmeno.model.FuelRecord;
import com.telmeno.storage.FuelConsumptionDb;
import com.zenmeno.android.iCard.util.PreferenceStore;
import com.zenmeno.android.iCard.util.RuntimeSettings;

/**
 * Adds each fuel-consumption tick to the Server.db total of the connected car's VIN, together with
 * the account and the car settings in force.
 */
public class FuelRecorder {
	private Context context;
	private FuelConsumptionDb database;

	public FuelRecorder(Context context) {
		this.context = context;
		// One database helper is made per recorder and reused for every save.
		database = new FuelConsumptionDb(context);
	}

	/**
	 * drivingTime in seconds, fcTotal in litres and mileage in km for this tick; the averages in
	 * L/100 km and L/h.
	 */
	public void record(double drivingTime, double fcTotal, double mileage, double fcAverageHK,
			double fcAveragePH) {
		// Settings are read again on each call, so a changed setting shows in the next tick's
		// record.
		RuntimeSettings settings = new RuntimeSettings(context);
		// Engine displacement is stored as text and parsed here, so a non-numeric setting throws
		// NumberFormatException before anything is saved. Car type and fuel type indexes go into
		// the record as text.
		FuelRecord record = new FuelRecord(-1, drivingTime, fcTotal, mileage, fcAverageHK,
				fcAveragePH, new AccountStore(context).getAccount(),
				new PreferenceStore(context, "carInformation").getValue("VIN"),
				Double.parseDouble(settings.getEngineDisplacement()),
				String.valueOf(settings.getCarTypeIndex()), settings.getCarDate(),
				String.valueOf(settings.getFuelTypeIndex()), settings.getFCRatio());
		database.saveRecord(record);
	}
}
