/*
 * Keeps accumulated fuel-consumption figures in table tb_FuelConsumptionTest of Server.db, one row
 * per Vin as saveRecord maintains it. saveRecord merges a new trip into the row with the same Vin,
 * adding up time, fuel and mileage and recomputing both averages, or inserts a new row if there is
 * none. queryAll reads every row back as FuelRecord objects. Each method opens the database
 * through getWritableDatabase and closes it before returning, so no connection stays open between
 * calls. onCreate builds the table the first time the file is opened.
 */
package com.telmeno.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telmeno.model.FuelRecord;

import java.util.ArrayList;
import java.util.List;

public class FuelConsumptionDb extends SQLiteOpenHelper {

    public FuelConsumptionDb(Context context) {
        // Opens Server.db at schema version 1 with the default cursor factory; onCreate runs only
        // when the file does not yet exist.
        super(context, "Server.db", null, 1);
    }

    /**
     * query all fuel consumption record.
     */
    public List queryAll() {
        // Never returns null: on any error the message is logged and the rows read so far,
        // possibly none, are returned.
        List result = new ArrayList();
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from tb_FuelConsumptionTest;",
                    null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name on each row, so the order that select *
                    // returns does not matter.
                    int Id = cursor.getInt(cursor.getColumnIndex("_id"));
                    double DrivingTime = cursor.getDouble(cursor
                            .getColumnIndex("DrivingTime"));
                    double FCTotal = cursor.getDouble(cursor
                            .getColumnIndex("FCTotal"));
                    double Mileage = cursor.getDouble(cursor
                            .getColumnIndex("Mileage"));
                    double FCAverageHK = cursor.getDouble(cursor
                            .getColumnIndex("FCAverageHK"));
                    double FCAveragePH = cursor.getDouble(cursor
                            .getColumnIndex("FCAveragePH"));
                    String UserId = cursor.getString(cursor
                            .getColumnIndex("UserId"));
                    String Vin = cursor.getString(cursor
                            .getColumnIndex("Vin"));
                    double EngineDisplacement = cursor.getDouble(cursor
                            .getColumnIndex("EngineDisplacement"));
                    String CarType = cursor.getString(cursor
                            .getColumnIndex("CarType"));
                    String CarDate = cursor.getString(cursor
                            .getColumnIndex("CarDate"));
                    String FuelType = cursor.getString(cursor
                            .getColumnIndex("FuelType"));
                    double FCRatio = cursor.getDouble(cursor
                            .getColumnIndex("FCRatio"));
                    FuelRecord fuelConsumption = new FuelRecord(Id,
                            DrivingTime, FCTotal, Mileage, FCAverageHK,
                            FCAveragePH, UserId, Vin, EngineDisplacement,
                            CarType, CarDate, FuelType, FCRatio);
                    result.add(fuelConsumption);
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),
                    "Fail to query data.\n" + e.getMessage());
        }
        return result;
    }

    /**
     * save fuel consumption record.
     */
    public boolean saveRecord(FuelRecord fuelConsumption) {
        try {
            // 状态 数据库 该次保存 表中更新数据
            SQLiteDatabase db = getWritableDatabase();
            // Looks up the existing row for this Vin. Only the first match is merged, but the
            // update below rewrites every row with that Vin.
            Cursor cursor = db.rawQuery(
                    "select * from tb_FuelConsumptionTest where Vin=?;",
                    new String[]{String.valueOf(fuelConsumption.getVin())});
            // A Vin with no row takes the insert branch, which stores the record's own averages
            // exactly as given.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                double DrivingTime = cursor.getDouble(cursor
                        .getColumnIndex("DrivingTime"));
                double FCTotal = cursor.getDouble(cursor
                        .getColumnIndex("FCTotal"));
                double Mileage = cursor.getDouble(cursor
                        .getColumnIndex("Mileage"));
                cursor.getDouble(cursor
                        .getColumnIndex("FCAverageHK"));
                cursor.getDouble(cursor
                        .getColumnIndex("FCAveragePH"));
                // Totals accumulate. For example, a stored row of DrivingTime 1800, FCTotal 2.0
                // and Mileage 20, plus a trip of 1800, 1.0 and 10, becomes 3600, 3.0 and 30.
                DrivingTime += fuelConsumption.getDrivingTime();
                FCTotal += fuelConsumption.getFcTotal();
                Mileage += fuelConsumption.getMileage();

                // The averages come from the new totals, not from the argument: FCAverageHK = 100
                // * FCTotal / Mileage and FCAveragePH = 3600 * FCTotal / DrivingTime. The example
                // above gives 100 * 3 / 30 = 10 and 3600 * 3 / 3600 = 3. These are double
                // divisions, so a zero total stores Infinity or NaN instead of throwing. The
                // descriptive columns are overwritten with the new record's values.
                db.execSQL(
                        "update tb_FuelConsumptionTest set DrivingTime=?,FCTotal=?,Mileage=?, FCAverageHK=?,FCAveragePH=?,UserId=?,Vin=?,EngineDisplacement=?,CarType=? ,CarDate =?,FuelType=? ,FCRatio=? where Vin=?",
                        new Object[]{
                                Double.valueOf(DrivingTime),
                                Double.valueOf(FCTotal),
                                Double.valueOf(Mileage),
                                Double.valueOf(100 * FCTotal / Mileage),
                                Double.valueOf(3600 * FCTotal / DrivingTime),
                                fuelConsumption.getUserId(),
                                fuelConsumption.getVin(),
                                Double.valueOf(fuelConsumption
                                        .getEngineDisplacement()),
                                fuelConsumption.getCarType(),
                                fuelConsumption.getCarDate(),
                                fuelConsumption.getFuelType(),
                                Double.valueOf(fuelConsumption.getFcRatio()),
                                fuelConsumption.getVin()});
            } else {
                // 插入
                db.execSQL(
                        "insert into tb_FuelConsumptionTest(DrivingTime,FCTotal,Mileage, FCAverageHK,FCAveragePH,UserId,Vin,EngineDisplacement,CarType ,CarDate ,FuelType ,FCRatio) values(?,?,?,?,?,?,?,?,?,?,?,?);",
                        new Object[]{
                                Double.valueOf(fuelConsumption.getDrivingTime()),
                                Double.valueOf(fuelConsumption.getFcTotal()),
                                Double.valueOf(fuelConsumption.getMileage()),
                                Double.valueOf(fuelConsumption.getFcAverageHK()),
                                Double.valueOf(fuelConsumption.getFcAveragePH()),
                                fuelConsumption.getUserId(),
                                fuelConsumption.getVin(),
                                Double.valueOf(fuelConsumption
                                        .getEngineDisplacement()),
                                fuelConsumption.getCarType(),
                                fuelConsumption.getCarDate(),
                                fuelConsumption.getFuelType(),
                                Double.valueOf(fuelConsumption.getFcRatio())});
            }
            cursor.close();
            db.close();
            // true means the statement ran. Any exception, including a failed update or insert, is
            // logged and gives false.
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),
                    "Fail to update data.\n" + e.getMessage());
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the autoincrement key. Vin has no unique constraint, so only saveRecord's lookup
        // keeps one row per Vin.
        db.execSQL(
                "create table tb_FuelConsumptionTest(_id integer primary key autoincrement ,DrivingTime real,FCTotal real,Mileage real,FCAverageHK real,FCAveragePH real,UserId text,Vin text,EngineDisplacement real,CarType text,CarDate text,FuelType text,FCRatio real);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
