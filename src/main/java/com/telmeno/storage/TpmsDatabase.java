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

    public static TpmsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TpmsDatabase(context);
        }
        return instance;
    }

    public long insertTpmsRecord(TireReport tPMSData) {
        if (tPMSData.leftFrontTire == tPMSData.rightRearTire) {
            return -1L;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("lfTireNo", tPMSData.leftFrontTire);
        values.put("lrTireNo", tPMSData.leftRearTire);
        values.put("rfTireNo", tPMSData.rightFrontTire);
        values.put("rrTireNo", tPMSData.rightRearTire);
        values.put("begintime", tPMSData.beginTime);
        values.put("endtime", tPMSData.endTime);
        long id = db.insert("TPMSDatas", null, values);

        db.close();
        return id;
    }

    public long insertTireData(TireTempAlarm TireData) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("begintmp", TireData.beginTemp);
        values.put("endtmp", TireData.endTemp);
        values.put("begintire", TireData.beginTire);
        values.put("endtire", TireData.endTire);
        values.put("ishightmp", TireData.highTempFlag);
        values.put("ishightire", TireData.highTireFlag);
        values.put("isjilouqi", TireData.leakFlag);
        values.put("islowtire", TireData.lowTireFlag);
        long id = db.insert("TireData", null, values);

        db.close();
        return id;
    }

    public TireTempAlarm getTireData(long id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("TireData", new String[]{"*"}, "Id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        Map<String, String> TireDataMap = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                TireDataMap.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        TireTempAlarm TireData = new TireTempAlarm(TireDataMap);

        db.close();
        cursor.close();
        return TireData;
    }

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
