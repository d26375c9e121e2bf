/*
 * Creates the three tables the first time the database is opened and fills tb_event from a
 * string-array resource. The version stays 1 and onUpgrade does nothing, so an existing database
 * keeps its tables unchanged.
 */
package com.zenmeno.android.iCard.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmeno.ot100.R;

/**
 * Maintenance.db: the maintenance records, their events and the mileage analyses (MaintenanceDao).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public final static String DATABASE_NAME = "Maintenance.db";

	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// recordtime and eventids are text columns; mileage is real.
		db.execSQL("create table tb_maintenance(_id integer primary key autoincrement,eventids text,"
				+ "mileage real,recordtime text,title text,content text);");
		// _id is a plain primary key, not autoincrement, so the loop below sets each id itself.
		db.execSQL("create table tb_event(_id integer primary key,event text,event_en text);");
		db.execSQL("create table tb_MileageAnalyze(_id integer primary key autoincrement,MaxSpeed real,"
				+ "DrivingTime text,Mileage real,OverSpeedAmount real,OverSpeedTime text,WaitSpeedTime text,"
				+ "FCTotal real,Charge real,RecordTime text,InstantSpeed real,CoolantTemp real,"
				+ "AverageSpeed real,Acceleration real);");
		// Event ids are 1-based, in the order of maintenance_events, as the records store them.
		String[] events = context.getResources().getStringArray(R.array.maintenance_events);
		for (int i = 0; i < events.length; i++) {
			// Both name columns receive the same resource string. Bound arguments keep names with
			// quotes from breaking the statement.
			db.execSQL("insert into tb_event(_id,event,event_en) values(?,?,?);",
					new Object[] { i + 1, events[i], events[i] });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
