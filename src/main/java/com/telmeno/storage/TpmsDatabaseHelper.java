/*
 * Opens a local SQLite file through Android's SQLiteOpenHelper and, when the file is first
 * created, builds two tables whose rows get an auto-numbered Id and a local-time DateTime by
 * default.
 */
package com.telmeno.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TpmsDatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	/**
	 * The framework calls onCreate for a new file and onUpgrade when the stored version is lower
	 * than this.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "TPMSData1.sqlite";
	
	/**
	 * Nothing is opened here; the file is created or opened on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public TpmsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE TPMSDatas (Id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,DateTime DATETIME DEFAULT TIMESTAMP default (datetime('now', 'localtime')), begintime TEXT, endtime TEXT, lfTireNo INTEGER, lrTireNo INTEGER, rfTireNo INTEGER, rrTireNo INTEGER);");
			db.execSQL("CREATE TABLE TireData (Id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,DateTime DATETIME DEFAULT TIMESTAMP default (datetime('now', 'localtime')), beginTire TEXT, endTire TEXT, beginTmp TEXT, endTmp TEXT, IsHighTire TEXT, IsHighTmp TEXT, Isjilouqi TEXT, IsLowTire TEXT)");

		} catch (Exception ex) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
