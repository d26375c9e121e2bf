/*
 * Reads and writes the tyre pressure and temperature settings kept in the TPMS_data table, through
 * one shared instance. Each method opens the database from TpmsDatabaseHelper, uses the first row
 * of a select on all rows, then closes the cursor and the database, so no connection is held
 * between calls. Reads copy columns into one TpmsSettings object that the instance keeps. The unit
 * setters change one column of the row found by the first row's id, and replaceData rewrites the
 * whole table.
 */
package com.telmeno.tpms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TpmsDao {

    private TpmsDatabaseHelper dbHelper;
    private TpmsSettings data;
    private Context context;
    private static TpmsDao instance;

    private TpmsDao(Context context) {
        dbHelper = new TpmsDatabaseHelper(context);
        data = new TpmsSettings();
        this.context = context;
    }

    /**
     * Created on the first call. The Context passed then is the one kept; contexts passed later
     * are ignored.
     */
    public static TpmsDao getInstance(Context context) {
        if (instance == null) {
            instance = new TpmsDao(context);
        }
        return instance;
    }

    /**
     * Returns the same TpmsSettings object on every call, so changes a caller makes to it show up
     * in later results. With an empty table its fields are left as they were, either from new
     * TpmsSettings() or from the last read.
     */
    public TpmsSettings readData() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data.setFrontPressureMax(cursor.getDouble(cursor.getColumnIndex("Front_type_pressure_max")));
            data.setFrontPressureMin(cursor.getDouble(cursor.getColumnIndex("Front_type_pressure_min")));
            data.setRearPressureMax(cursor.getDouble(cursor.getColumnIndex("Rear_type_pressure_max")));
            data.setRearPressureMin(cursor.getDouble(cursor.getColumnIndex("Rear_type_pressure_min")));
            data.setTemperatureMax(cursor.getInt(cursor.getColumnIndex("temperature_max")));
            data.setPressureUnit(cursor.getInt(cursor.getColumnIndex("pressure_unit")));
            data.setTemperatureUnit(cursor.getInt(cursor.getColumnIndex("temperature_unit")));
        }
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
        return data;
    }


    /**
     * Returns 0 when the table has no rows.
     */
    public int getFirstlinkBluetooth() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        int firstlink_bluetooth = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            firstlink_bluetooth = cursor.getInt(cursor.getColumnIndex("firstlink_bluetooth"));
        }
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
        return firstlink_bluetooth;
    }


    public void setFirstlinkBluetooth(int firstlinkBluetooth) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        // id stays 0 when the table is empty, so the update targets id 0 and changes nothing
        // unless a row with that id exists.
        int id = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        values.put("firstlink_bluetooth", firstlinkBluetooth);
        db.update("TPMS_data", values, "id=?", new String[]{String.valueOf(id)});
        System.out.println("firstlink_bluetooth写入成功");
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
    }

    public void setPressureUnit(int pressureUnit) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        // Same first-row id lookup as setFirstlinkBluetooth; an empty table leaves id at 0.
        int id = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
            System.out.println("准备插入气压单位---》" + id);
        }
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        values.put("pressure_unit", pressureUnit);
        db.update("TPMS_data", values, "id=?", new String[]{String.valueOf(id)});
        System.out.println("气压单位写入成功");
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
    }

    public void setTemperatureUnit(int temperatureUnit) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        // Same first-row id lookup; an empty table leaves id at 0.
        int id = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
            System.out.println("准备插入温度单位---》" + id);
        }
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        values.put("temperature_unit", temperatureUnit);
        db.update("TPMS_data", values, "id=?", new String[]{String.valueOf(id)});
        System.out.println("温度单位写入成功");
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * None of these statements has a WHERE clause, so every row in the table gets each new value.
     * The unit columns and firstlink_bluetooth are not touched. The five values go into the SQL as
     * their Java string forms.
     */
    public void updateData(TpmsSettings settings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        cursor.moveToFirst();
        db.execSQL("update TPMS_data set Front_type_pressure_max="
                + settings.getFrontPressureMax() + " ;");
        db.execSQL("update TPMS_data set Front_type_pressure_min="
                + settings.getFrontPressureMin() + " ;");
        db.execSQL("update TPMS_data set Rear_type_pressure_max="
                + settings.getRearPressureMax() + " ;");
        db.execSQL("update TPMS_data set Rear_type_pressure_min="
                + settings.getRearPressureMin() + " ;");
        db.execSQL("update TPMS_data set temperature_max="
                + settings.getTemperatureMax() + " ;");
        System.out.println("更新数据成功");
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Deletes every row, then inserts one row with the seven settings columns, leaving the table
     * with a single row. firstlink_bluetooth is not put, so whatever it held before is not copied
     * into the new row.
     */
    public void replaceData(TpmsSettings settings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from TPMS_data", null);
        db.execSQL("DELETE FROM TPMS_data;");
        System.out.println("删除成功");
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        values.put("Front_type_pressure_max", settings.getFrontPressureMax());
        values.put("Front_type_pressure_min", settings.getFrontPressureMin());
        System.out.println(settings.getFrontPressureMin());
        values.put("Rear_type_pressure_max", settings.getRearPressureMax());
        values.put("Rear_type_pressure_min", settings.getRearPressureMin());
        values.put("temperature_max", settings.getTemperatureMax());
        values.put("pressure_unit", settings.getPressureUnit());
        values.put("temperature_unit", settings.getTemperatureUnit());

        db.insert("TPMS_data", null, values);
        System.out.println("写入成功");
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }

    }

}
