/*
 * Opens the app's SQLite file at schema version 9 and keeps the settings in the single table
 * TPMS_data. Creation and upgrade both build the same table and insert one default row. Either way
 * the table starts with exactly one row.
 */
package com.telmeno.tpms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TpmsDatabaseHelper extends SQLiteOpenHelper {
	public TpmsDatabaseHelper(Context context) {
		super(context, "tpms.sqlite", null, 9);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The pressure limits are REAL columns, and the temperature limit, units and bluetooth
		// flag are INTEGER. The quoted values inserted below are converted by SQLite column
		// affinity.
		String sql = "create table TPMS_data(id integer primary key autoincrement, Front_type_pressure_max REAL   ," +
				 	"Front_type_pressure_min REAL   ," +
				 	"Rear_type_pressure_max  REAL   , " +
				 	"Rear_type_pressure_min  REAL   , " +
				 	"temperature_max integer,pressure_unit integer,temperature_unit integer,firstlink_bluetooth integer);";
		
		db.execSQL(sql);
		// 插入一行默认值
		sql = "insert into TPMS_data("+"Front_type_pressure_max"+","+
								"Front_type_pressure_min"+","+
								"Rear_type_pressure_max"+","+
								"Rear_type_pressure_min"+","+
								"temperature_max"+","+
								"pressure_unit"+","+
								"temperature_unit"+","+
								"firstlink_bluetooth"+")"+" values('3.5','3.5','3.5','3.5','60','1','1','1');";
		// The default row holds 3.5 for all four pressure limits, 60 for the temperature limit,
		// and 1 for both units and the bluetooth flag. The 3.5 maxima are above the 3.2 that the
		// settings screen checks on save.
		db.execSQL(sql);
		System.out.println("表格建好了");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change, whatever oldVersion and newVersion are, discards the stored settings
		// and restores the default row.
		String sql = "drop table TPMS_data ;";
		db.execSQL(sql);
		sql = "create table TPMS_data(id integer primary key autoincrement, Front_type_pressure_max REAL   ," +
		 	"Front_type_pressure_min REAL   ," +
		 	"Rear_type_pressure_max  REAL   , " +
		 	"Rear_type_pressure_min  REAL   , " +
		 	"temperature_max integer,pressure_unit integer,temperature_unit integer,firstlink_bluetooth integer);";
		db.execSQL(sql);
		// 插入一行默认值
		sql = "insert into TPMS_data("+"Front_type_pressure_max"+","+
										"Front_type_pressure_min"+","+
										"Rear_type_pressure_max"+","+
										"Rear_type_pressure_min"+","+
										"temperature_max"+","+
										"pressure_unit"+","+
										"temperature_unit"+","+
										"firstlink_bluetooth"+")"+" values('3.5','3.5','3.5','3.5','60','1','1','1');";
		db.execSQL(sql);
		System.out.println("表格建好了");
	}
}
