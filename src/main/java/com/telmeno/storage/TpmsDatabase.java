/*
 * Stores tyre-pressure reports and tyre temperature and alarm readings in two tables, TPMSDatas
 * and TireData, through a TpmsDatabaseHelper. It reads them back as TireReport and TireTempAlarm
 * objects built from maps of column name to text value. getInstance hands out one shared instance,
 * although the public constructor can still create others. Each method opens its own database
 * handle and closes it before returning.
 */
package com.telmeno.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmeno.model.TireReport;
import com.telmeno.model.TireTempAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 胎压数据库.
 *
 */
public class TpmsDatabase {

    private static TpmsDatabase instance = null;
    Context context;
    private TpmsDatabaseHelper dbHelper;

    public TpmsDatabase(Context context) {
        dbHelper = new TpmsDatabaseHelper(context);
        this.context = context;
    }

    /**
     * The first context passed in is kept for the life of the instance; later calls ignore their
     * argument.
     */
    public static TpmsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TpmsDatabase(context);
        }
        return instance;
    }

    public long insertTpmsRecord(TireReport report) {
        // When leftFrontTire equals rightRearTire under ==, nothing is written and -1 is returned.
        // This is the same value SQLiteDatabase.insert reports on failure; otherwise the new row
        // id is returned.
        if (report.leftFrontTire == report.rightRearTire) {
            return -1L;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("lfTireNo", report.leftFrontTire);
        values.put("lrTireNo", report.leftRearTire);
        values.put("rfTireNo", report.rightFrontTire);
        values.put("rrTireNo", report.rightRearTire);
        values.put("begintime", report.beginTime);
        values.put("endtime", report.endTime);
        long id = db.insert("TPMSDatas", null, values);

        db.close();
        return id;
    }

    /**
     * Returns the new TireData row id, or -1 if the insert fails.
     */
    public long insertTireData(TireTempAlarm tire) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("begintmp", tire.beginTemp);
        values.put("endtmp", tire.endTemp);
        values.put("begintire", tire.beginTire);
        values.put("endtire", tire.endTire);
        values.put("ishightmp", tire.highTempFlag);
        values.put("ishightire", tire.highTireFlag);
        values.put("isjilouqi", tire.leakFlag);
        values.put("islowtire", tire.lowTireFlag);
        long id = db.insert("TireData", null, values);

        db.close();
        return id;
    }

    /**
     * Copies every column of the matching row, as text, into a map keyed by column name. If no row
     * matches id, the map stays empty and the TireTempAlarm is still built from it.
     */
    public TireTempAlarm getTireData(long id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("TireData", new String[]{"*"}, "Id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        Map<String, String> tireDataMap = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                tireDataMap.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        TireTempAlarm tire = new TireTempAlarm(tireDataMap);

        db.close();
        cursor.close();
        return tire;
    }

    /**
     * Returns at most five TireReports, newest DateTime first, each built from one row's map of
     * column name to text value. An empty table gives an empty list.
     */
    public ArrayList getRecentTpmsRecords() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM TPMSDatas order by DateTime desc limit 0,5",
                null);
        ArrayList tpmsList = new ArrayList();

        while (cursor.moveToNext()) {
            Map<String, String> tpmsDataMap = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {

                tpmsDataMap.put(cursor.getColumnName(i), cursor.getString(i));

            }
            TireReport tireReport = new TireReport(this.context, tpmsDataMap);
            tpmsList.add(tireReport);
        }

        db.close();
        cursor.close();

        return tpmsList;
    }

}
