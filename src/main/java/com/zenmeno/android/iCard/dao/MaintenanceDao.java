/*
 * Stores maintenance records and mileage-analysis rows in the writable database from
 * DatabaseHelper, and reads event rows from tb_event. Each method gets the database from the
 * helper, runs one statement or query and closes it on the success path. Writes report success as
 * 1/0 or true/false, depending on whether an exception was caught. Reads build lists of
 * MaintenanceRecord, MileageAnalysis or maps. Event numbers stored with maintenance rows are
 * turned into text through the R.array.maintenance_events resource, not through tb_event.
 */
package com.zenmeno.android.iCard.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.model.MaintenanceRecord;
import com.zenmeno.android.iCard.model.MileageAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceDao{
	private DatabaseHelper dbHelper;
	private Context context;

	public MaintenanceDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		this.context = context;
	}
	
	/**
	 * vehicleId is stored in the title column and note in content. String.valueOf turns a null
	 * argument into the text "null" rather than SQL NULL. Returns 1 on success and 0 on any
	 * exception.
	 */
	public int insertMaintenance(String eventIds, double mileage, String recordTime, String vehicleId, String note) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("insert into tb_maintenance(eventids,mileage,recordtime,title,content) values(?,?,?,?,?);",
					new Object[] { String.valueOf(eventIds), mileage, String.valueOf(recordTime),
							String.valueOf(vehicleId), String.valueOf(note) });
			db.close();
			return 1;
		} catch (Exception e) {
			Log.e("LocaleDAO", "Fail to insert data.");			
			e.printStackTrace();
			
			return 0;
		} 
	}	

	public int deleteMaintenances(Integer ... maintenanceIds) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// With no ids nothing is deleted, yet the method still returns 1.
			if(maintenanceIds.length>0)
			{
				StringBuffer ids = new StringBuffer();
				int i = 0;
				for(i=0;i<maintenanceIds.length;i++)
				{
						// One placeholder per id: three ids give "?,?,?" once the trailing comma
						// is removed, and each id is bound as a parameter.
						ids.append('?').append(',');
				}
				ids.deleteCharAt(ids.length()-1);
				// The cast passes the Integer array itself as the bind arguments rather than as a
				// single object.
				db.execSQL("delete from tb_maintenance where _id in (" + ids +")", (Object[]) maintenanceIds);				
			}

			if (db.isOpen()) {
				db.close();
			}
			return 1;
		} catch (Exception e) {
			Log.e("LocaleDAO", "Fail to delete data.");					
			e.printStackTrace();
			return 0;
		}
	}

	public List getMaintenanceRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Newest first, ordered by recordtime descending as SQLite compares the stored values.
        Cursor c = db.rawQuery("select _id,eventids,mileage,recordtime,title,content from tb_maintenance" +" " +" order by recordtime desc;",null);
        List lst = new ArrayList();
        if (c.getCount() > 0) {
            while(c.moveToNext()){
                String id = c.getString(c.getColumnIndex("_id"));   
                String eventids = c.getString(c.getColumnIndex("eventids"));
                String events = "";
                
                String[] values = context.getResources().getStringArray(R.array.maintenance_events);
                
                if(eventids != null){

                	// eventids holds comma-separated 1-based numbers of R.array.maintenance_events:
                	// "1,3" gives values[0]+"\n"+values[2]+"\n". A null eventids leaves events as
                	// "".
                	String[] eventArry = eventids.split(",");
                	for(int i=0;i<eventArry.length;i++)
                	{
                		try {							
                			int eventIndex = Integer.parseInt(eventArry[i]);
                			events += values[eventIndex-1]+"\n";
						} catch (Exception e) {
							// skip event ids that are not valid indexes
						}
                	}
                }

                
                // mileage is read back as text, although it was written as a double.
                String mileage = c.getString(c.getColumnIndex("mileage"));
                String recordtime = c.getString(c.getColumnIndex("recordtime"));                
                String vehicleId = c.getString(c.getColumnIndex("title"));
                String note = c.getString(c.getColumnIndex("content"));
                
                // The title column comes back as vehicleId, matching how insertMaintenance stores
                // it, and events carries the resolved names.
                MaintenanceRecord maintenanceRecord = new MaintenanceRecord(id,eventids,mileage,recordtime,events,"",vehicleId,note);
                lst.add(maintenanceRecord);
            }
        }
        c.close();
        if (db.isOpen()) {
            db.close();
        }
        return lst;
	}

	public List getEvents() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each row becomes a map with the keys EventId, Event and EventEn; an empty table gives an
        // empty list.
        Cursor c = db.rawQuery("select _id,event,event_en from tb_event;",null);
        List lst = new ArrayList();
        if (c.getCount() > 0) {
            while(c.moveToNext()){
                String id = c.getString(c.getColumnIndex("_id"));   
                String event = c.getString(c.getColumnIndex("event"));
                String eventEn = c.getString(c.getColumnIndex("event_en"));
                Map map = new HashMap();
                map.put("EventId", id);
                map.put("Event", event);
                map.put("EventEn", eventEn);
                lst.add(map);
            }
        }
        c.close();
        if (db.isOpen()) {
            db.close();
        }
        return lst;
	}

	public boolean insertMileageAnalysis(MileageAnalysis record)
	{
		try{
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		// Values are concatenated into the SQL text and only RecordTime is quoted, so each
    		// numeric getter must print a valid SQL number literal.
    		db.execSQL("insert into tb_MileageAnalyze(MaxSpeed,DrivingTime,Mileage,OverSpeedAmount,OverSpeedTime,WaitSpeedTime,FCTotal,Charge,RecordTime,InstantSpeed,CoolantTemp,AverageSpeed,Acceleration) values("+
			record.getMaxSpeed()+","+record.getDrivingTime()+","+record.getMileage()+","+record.getOverSpeedAmount()+","+record.getOverSpeedTime()+","+record.getWaitSpeedTime()+","+record.getFcTotal()+","+record.getCharge()+",'"+record.getRecordTime()+"',"+record.getInstantSpeed()+","+record.getCoolantTemp()+","+record.getAverageSpeed()+","+record.getAcceleration()+");");
			db.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Same placeholder building as deleteMaintenances, but returns true instead of 1, including
	 * when no ids are given.
	 */
	public boolean deleteMileageAnalyses(Integer ... analysisIds) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(analysisIds.length>0)
			{
				StringBuffer ids = new StringBuffer();
				int i = 0;
				for(i=0;i<analysisIds.length;i++)
				{
						ids.append('?').append(',');
				}
				ids.deleteCharAt(ids.length()-1);
				db.execSQL("delete from tb_MileageAnalyze where _id in (" + ids +")", (Object[]) analysisIds);				
			}
			if (db.isOpen()) {
				db.close();
			}			
			return true;
		} catch (Exception e) {
			Log.e("LocaleDAO", "Fail to delete data.");					
			e.printStackTrace();
			return false;
		}
	}
	public List getMileageAnalysisRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List lst = new ArrayList();
        // The query has no ORDER BY. On an exception the database is closed and the rows read so
        // far are returned.
        try{
        	 Cursor c = db.rawQuery("select _id,MaxSpeed,DrivingTime,Mileage,OverSpeedAmount,OverSpeedTime,WaitSpeedTime,FCTotal,Charge,RecordTime,InstantSpeed,CoolantTemp,AverageSpeed,Acceleration from tb_MileageAnalyze;",null);
             if (c.getCount() > 0) {
                 while(c.moveToNext()){
                     int id = c.getInt(c.getColumnIndex("_id"));   
                     float MaxSpeed = c.getFloat(c.getColumnIndex("MaxSpeed"));
                     String DrivingTime = c.getString(c.getColumnIndex("DrivingTime"));
                     float Mileage = c.getFloat(c.getColumnIndex("Mileage"));
                     float OverSpeedAmount = c.getFloat(c.getColumnIndex("OverSpeedAmount"));
                     String OverSpeedTime = c.getString(c.getColumnIndex("OverSpeedTime"));
                     String WaitSpeedTime = c.getString(c.getColumnIndex("WaitSpeedTime"));
                     float FCTotal = c.getFloat(c.getColumnIndex("FCTotal"));
                     float Charge = c.getFloat(c.getColumnIndex("Charge"));
                     String RecordTime = c.getString(c.getColumnIndex("RecordTime"));
                     float InstantSpeed = c.getFloat(c.getColumnIndex("InstantSpeed"));                
                     float CoolantTemp = c.getFloat(c.getColumnIndex("CoolantTemp"));
                     float AverageSpeed = c.getFloat(c.getColumnIndex("AverageSpeed"));
                     float Acceleration = c.getFloat(c.getColumnIndex("Acceleration"));
                     // The constructor takes the floats MaxSpeed, Mileage, OverSpeedAmount,
                     // FCTotal and Charge before the time strings, which is not the column order.
                     MileageAnalysis mileageAnalysis = new MileageAnalysis(id,MaxSpeed,Mileage,OverSpeedAmount,FCTotal,Charge,DrivingTime,OverSpeedTime,WaitSpeedTime,RecordTime,InstantSpeed,CoolantTemp,AverageSpeed,Acceleration);
                     lst.add(mileageAnalysis);
                 }
             }
             c.close();
            if (db.isOpen()) {
                db.close();
            }
        }catch(Exception e){
        	e.printStackTrace();
        	if (db.isOpen()) {
                db.close();
            }
        }
       
        return lst;
	}
}
