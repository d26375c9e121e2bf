/*
 * Creates and opens an SQLite database with a route table, a staging point table and a trip table,
 * then seeds one default route. The trip table and the staging point table each carry an integer
 * RouteId column, and no foreign key constraint is declared. SQLiteOpenHelper runs onCreate only
 * when the database does not yet exist.
 */
package com.telmeno.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmeno.obd.TimeUtils;

public class TripDatabaseHelper extends SQLiteOpenHelper{
	
	public final static String DATABASE_NAME = "TripAnalyze.db";
	public final static String DATABASE_TABLE_TRIP = "tb_Trip";//行程表的名称
	public final static String DATABASE_TABLE_ROUTE = "tb_Route";//线路表的名称
	public final static String DATABASE_TABLE_STAGING_POINT = "tb_StagingPoint";//中间点表的名称

	public TripDatabaseHelper(Context context){
		// Version 1; raising the version calls onUpgrade, which is empty, so no table changes
		// follow.
		super(context, DATABASE_NAME, null, 1);
	}
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTripTableSql = "create table " + DATABASE_TABLE_ROUTE + "(_id integer primary key autoincrement ,"
				+ "BeginPoint text,EndPoint text,StagingPointIds text,Descript text,Type integer,"
				+ "CreateTime text);";
		db.execSQL(createTripTableSql);//创建线路表
		
		String createStang_pointTableSql = "create table " + DATABASE_TABLE_STAGING_POINT + "(_id integer primary key autoincrement,RouteId integer,StagingPoint text);";
		db.execSQL(createStang_pointTableSql);//创建中间点数组表
		
		createTripTableSql = "create table " + DATABASE_TABLE_TRIP + "(_id integer primary key autoincrement,"
				+ "RouteId integer,BeginTime text,EndTime text, MaxSpeed real,DrivingTime real,Mileage real,OverSpeedAmount real,"
				+ "OverSpeedTime real,WaitSpeedTime real,FCTotal real,Charge real,AverageSpeed real,RapidlySpeedingUpTimes real,"
				+ "RapidlySpeedingDownTimes real,CreateTime text,Score real,SustainedDrivingTime real,SpeedAlarmTimes real,Type integer,OverIdleTimeAmount real);";
		db.execSQL(createTripTableSql);//创建行程表
		//------------------------------^建表和初始化数据^------------------------------------
		String addOtherRoute = "insert into " + DATABASE_TABLE_ROUTE + "(BeginPoint,EndPoint,StagingPointIds,Type,CreateTime) values('trip_analyze_route_OtherRoute','','',0,'" +
				TimeUtils.currentTimestamp() + "')";
		db.execSQL(addOtherRoute);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
