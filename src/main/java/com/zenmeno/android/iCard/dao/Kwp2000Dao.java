/*
 * Reads fault-code and data-stream definitions from a bundled SQLite file, which is copied from a
 * raw resource into the app's data directory when the file is missing. The constructor overwrites
 * the static package name, data directory and database name, so every instance shares the last
 * values set. Fault-code lookups open the file at dataDirPath/databaseName directly. Data-stream
 * lookups go through openBundledDatabase, which copies the file first if needed. Each public query
 * opens its own connection for the call, and copyDatabases copies a set of named resources through
 * copyAndOpenDatabase.
 */
package com.zenmeno.android.iCard.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.telmeno.app.HelpUrls;
import com.telmeno.model.DataStream;
import com.telmeno.model.TextFields;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.HexUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Kwp2000Dao {

	/**
	 * Used only to read raw and string resources; set once by the constructor.
	 */
	private Context context;
	/**
	 * Static and replaced by every constructor call with the context's package name; in this class
	 * it only feeds the initial dataDirPath.
	 */
	public static String packageName = "telmeno.carapp";
	/**
	 * Default used until a constructor runs. On a standard device getDataDirectory() is "/data",
	 * so this gives "/data/data/telmeno.carapp".
	 */
	public static String dataDirPath = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/"+packageName;
	/**
	 * Initial file name only: every constructor replaces it with the string resource
	 * R.string.internationalization_Kwp2000DBName, which Android can resolve per configuration.
	 */
	public static String databaseName = "kwp2000.sqlite";
	/**
	 * Copy chunk size in bytes; each copy allocates a fresh 400000-byte buffer.
	 */
	private final int bufferSize = 400000;
	
	/**
	 * Writes static fields, so building a second instance with another context changes the paths
	 * used by every instance.
	 */
	public Kwp2000Dao (Context context) {
		this.context = context;
		packageName = context.getPackageName();
		dataDirPath = context.getApplicationInfo().dataDir;
		databaseName = context.getResources().getString(R.string.internationalization_Kwp2000DBName);
	}


	
	/**
	 * Copies the given raw resource to the path if the file does not exist yet, then opens it.
	 * 
	 * @param fileName
	 * @param rawResId
	 * @return
	 */
	private SQLiteDatabase copyAndOpenDatabase(String fileName, int rawResId) {

		// Returns null when the copy fails with an IOException; the partly written file is then
		// deleted, so the next call copies again. An SQLiteException from opening is not caught
		// here and reaches the caller.
		SQLiteDatabase database = null;

		try {
			File databaseFile = new File(fileName);

			// An existing file is kept as it is, whatever its contents; the resource is only
			// copied when nothing exists at the path.
			if (!databaseFile.exists()) {

				InputStream is = context.getResources().openRawResource(
						rawResId);
				FileOutputStream fos = new FileOutputStream(fileName);
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				// Writes only the count bytes read in each pass, so the last, shorter chunk does
				// not append stale bytes from the previous pass.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}

				fos.close();
				is.close();

			}
			database = SQLiteDatabase.openOrCreateDatabase(fileName, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();

		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			new File(fileName).delete();

		}
		return database;
	}

	/**
	 * Open database
	 * 
	 * @param dbPath
	 * @return
	 */
	private SQLiteDatabase openBundledDatabase(String dbPath) {
		// Same copy-then-open steps as copyAndOpenDatabase, but the resource id comes from
		// HelpUrls.getInstance().getKwp2000RawRes() instead of a parameter. It returns null after
		// an IOException, so the callers' rawQuery throws and lands in their own catch blocks.
		SQLiteDatabase database = null;
		try {
			File dbf = new File(dbPath);
			if (!dbf.exists()) {
				InputStream is = context.getResources().openRawResource(HelpUrls.getInstance().getKwp2000RawRes());				
				FileOutputStream fos = new FileOutputStream(dbPath);
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();

		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			new File(dbPath).delete();
		}
		return database;
	}

	/**
	 * 读取故障码标题(针对TbFaultCode表)
	 * @param highCode
	 * @param lowCode
	 * @param status
	 * @return
	 */
	public String getFaultTitle(String highCode,String lowCode,String status) {

		// Starts as "", so a lookup with no matching row returns ""; any exception replaces it
		// with null.
		String title = "";
		try {
			
		// Opens the file without copying it first, so the database must already exist, for example
		// after a data-stream call or copyDatabases. openOrCreateDatabase would otherwise create
		// an empty file, the query would fail on the missing table, and the method would return
		// null.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dataDirPath+"/"+ databaseName, null);
		Cursor cursor = db.rawQuery("select * from TbFaultCode" + " where "
				+ "highcode"   + " =?"+" and "+"lowcode"+"=?"+" and "+"status"+"=?;",
				new String[] { String.valueOf(highCode), String.valueOf(lowCode), String.valueOf(status) });		
		// When several rows match, title is overwritten on each pass, so the last row's Title is
		// returned; id only counts rows for the printout.
		for(int id = 0;cursor.moveToNext();id++){
			title = cursor.getString(cursor.getColumnIndex("Title"));
			System.out.println(id);			
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
		} catch (Exception e) {
			title = null;
			e.printStackTrace();
		}
		return title;
	}
	
	
	/**
	 * 读取故障码内容(针对TbFaultCodeContent表)
	 * @param highCode
	 * @param lowCode
	 * @param status
	 * @return
	 */
	public String getFaultContent(String highCode,String lowCode,String status) {

		// Mirrors getFaultTitle against TbFaultCodeContent: returns "" when nothing matches, null
		// on an exception, and the last matching row's Content when several match.
		String content = "";
		try {
			
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dataDirPath+"/"+ databaseName, null);
		Cursor cursor = db.rawQuery("select * from TbFaultCodeContent" + " where "
				+ "highcode"   + " =?"+" and "+"lowcode"+"=?"+" and "+"status"+"=?;",
				new String[] { String.valueOf(highCode), String.valueOf(lowCode), String.valueOf(status) });		
		for(int id = 0;cursor.moveToNext();id++){
		
			content = cursor.getString(cursor.getColumnIndex("Content"));
			System.out.println(content);
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
		} catch (Exception e) {
			content = null;
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 搜索故障码的标题
	 * 
	 * @param code
	 * @return
	 */
	public ArrayList searchFaultCodes(String code) {

		ArrayList faultCodes = null;
		try {
			
			// Prefix search: code "P01" binds "P01%", so every title starting with P01 matches,
			// and SQLite's LIKE ignores ASCII letter case.
			faultCodes = new ArrayList();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dataDirPath+"/"+ databaseName, null);
			Cursor cursor = db.rawQuery("select * from " +"TbFaultCode"+ " where "
					+ "Title" + " like ? ", new String[] { code + "%" });
			
			while (cursor.moveToNext()) {
				String codeContent = cursor.getString(cursor
						.getColumnIndex("Title"));
				if(codeContent != null)
				{
					// Keeps the first space-separated word of each title, so "P0101 Mass air flow"
					// adds "P0101"; duplicates are kept and null titles are skipped.
					String temp = codeContent.split(" ")[0];
					System.out.println(temp);
					faultCodes.add(temp);
				  }
			}
			cursor.close();
			if (db.isOpen()) {
				db.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Null rather than an empty list marks failure; an empty list means no title matched.
			return null;
		}
		return faultCodes;
	}

	/**
	 * 获取所有故障码标题
	 * @return
	 */
	public ArrayList getAllFaultCodeNames() {

		ArrayList faultCodes = null;
		try {
			
			faultCodes = new ArrayList();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dataDirPath+"/"+ databaseName, null);
			// Same first-word extraction as searchFaultCodes over every row of TbFaultCode, with
			// no filter and no ORDER BY.
			Cursor cursor = db.rawQuery("select * from " +"TbFaultCode", null);
			
			while (cursor.moveToNext()) {
				String codeContent = cursor.getString(cursor
						.getColumnIndex("Title"));
				if(codeContent != null)
				{
					String temp = codeContent.split(" ")[0];
					System.out.println(temp);
					faultCodes.add(temp);
				  }
			}
			cursor.close();
			if (db.isOpen()) {
				db.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return faultCodes;
	}

	/**
	 * 根据故障码标题去搜索具体的故障码信息
	 * @param code
	 * @return
	 */
	public TextFields getFaultCodeDetail(String code) {

		TextFields faultCode = null;
		try {
			
			// A single TextFields is reused for all matching rows, so with several matches the
			// later rows overwrite the earlier ones. No match returns an empty TextFields, and
			// null is returned only on an exception.
			faultCode = new TextFields();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dataDirPath+"/"+ databaseName, null);
			Cursor cursor = db.rawQuery("select * from " +"TbFaultCode"+ " where "
					+ "Title" + " like ? ", new String[] { code + "%" });
			
			while (cursor.moveToNext()) {
				String codeName = cursor.getString(cursor
						.getColumnIndex("Title"));
				String highcode =  cursor
						.getString(cursor.getColumnIndex("HighCode"));
				String lowcode =  cursor
						.getString(cursor.getColumnIndex("LowCode"));
				String status =  cursor
						.getString(cursor.getColumnIndex("Status"));
				if(codeName != null)
				{
					String[] temp = codeName.split(" ");
					faultCode.setLabel(temp[0]);
					// With more than two words, words from index 1 are joined, each with a leading
					// space: "P0101 Mass air flow" gives " Mass air flow". With exactly two words
					// the second is used as is: "P0101 Misfire" gives "Misfire". A one-word title
					// leaves the description unset.
					if(temp.length > 2)
					{
						String description = "";
						for(int i=1;i<temp.length;i++)
						{
							description += " "+temp[i];
						}
						faultCode.setDescription(description);
					}else if(temp.length > 1){
					faultCode.setDescription(temp[1]);
					}
				}
				// getFaultContent opens a second connection while this cursor is still open; its
				// "" or null result is stored as it is.
				faultCode.setNote(getFaultContent(highcode,lowcode,status));
			}
			cursor.close();
			if (db.isOpen()) {
				db.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return faultCode;
	}
	
	/**
	 * Fourteen fixed _id values of TbDataStream, none of which appear in the secondary list; the
	 * query has no ORDER BY, so results need not follow this order.
	 */
	public List getPrimaryDataStreams() {

		//Load primary data streams
		String primaryDataStreamIds = "5,"
			+ "6,"
			+ "21,"
			+ "22,"
			+ "66,"
			+ "69,"
			+ "70,"
			+ "91,"
			+ "15,"
			+ "16,"
			+ "17,"
			+ "18,"
			+ "19,"
			+ "20"
			;
		
		return getDataStreamsByIds(primaryDataStreamIds);
	}
	
	/**
	 * Sixty-seven fixed _id values, disjoint from the primary list, loaded the same way through
	 * getDataStreamsByIds.
	 */
	public List getSecondaryDataStreams() {

		//Load secondary data streams
		String secondaryDataStreamIds =		
			 "7,"
			+ "8,"
			+ "9,"
			+ "10,"
			+ "11,"
			+ "12,"
			+ "13,"
			+ "14,"
			+ "25,"
			+ "26,"
			+ "27,"
			+ "28,"
			+ "29,"
			+ "30,"
			+ "31,"
			+ "32,"
			+ "33,"
			+ "34,"
			+ "35,"
			+ "36,"
			+ "37,"
			+ "38,"
			+ "39,"
			+ "40,"
			+ "47,"
			+ "49,"
			+ "51,"
			+ "53,"
			+ "55,"
			+ "57,"
			+ "59,"
			+ "61,"
			+ "63,"
			+ "64,"
			+ "65,"
			+ "67,"
			+ "68,"
			+ "71,"
			+ "72,"
			+ "73,"
			+ "74,"
			+ "75,"
			+ "76,"
			+ "77,"
			+ "78,"
			+ "79,"
			+ "80,"
			+ "81,"
			+ "82,"
			+ "83,"
			+ "84,"
			+ "85,"
			+ "86,"
			+ "87,"
			+ "88,"
			+ "89,"
			+ "90,"
			+ "92,"
			+ "93,"
			+ "94,"
			+ "95,"
			+ "96,"
			+ "97,"
			+ "98,"
			+ "99,"
			+ "100,"
			+ "101"
			;

		return getDataStreamsByIds(secondaryDataStreamIds);

	} 
	/**
	 * Matches the DataStreamId column as text against HexUtils.toHexByte(dataStreamIndex). On an
	 * exception the rows gathered so far are returned, so a failure gives a partial or empty list,
	 * never null.
	 */
	public List getDataStreamsByStreamId(int dataStreamIndex) {
		
		List dataStreams = new ArrayList();

		try {			
			SQLiteDatabase db = openBundledDatabase(dataDirPath+"/"+ databaseName);
            
			Cursor cursor = db.rawQuery("select * from " +"TbDataStream"+ " where "
					+ "DataStreamId" + " ='"+HexUtils.toHexByte(dataStreamIndex)+"';", null);
			while (cursor.moveToNext()) {
				
				
				String DataStreamId = cursor.getString(cursor
						.getColumnIndex("DataStreamId"));
				String NameSimple = cursor
						.getString(cursor.getColumnIndex("NameSimple"));
				String UnitMetric = cursor.getString(cursor
						.getColumnIndex("UnitMetric"));
				String UnitEnglish = cursor.getString(cursor
						.getColumnIndex("UnitEnglish"));
				String Name = cursor.getString(cursor.getColumnIndex("Name"));
				String ArithmeticNum = cursor.getString(cursor
						.getColumnIndex("ArithmeticNum"));
				String Min = cursor.getString(cursor.getColumnIndex("Min"));
				String Max = cursor.getString(cursor.getColumnIndex("Max"));
				int mId = cursor.getInt(cursor.getColumnIndex("_id"));
				int ValueType = cursor.getInt(cursor.getColumnIndex("ValueType"));
				String DataStream = cursor.getString(cursor
						.getColumnIndex("DataStream"));

				Name = Name != null ? Name.trim() : Name;
				NameSimple = NameSimple != null ? NameSimple.trim() : NameSimple;
				DataStream = DataStream != null ? DataStream.trim() : DataStream;
				// Only DataStreamId is lowercased as well as trimmed; ArithmeticNum, Min and Max
				// pass through untrimmed.
				DataStreamId = DataStreamId != null ? DataStreamId
						.trim().toLowerCase() : DataStreamId;
				UnitEnglish = UnitEnglish != null ? UnitEnglish.trim()
						: UnitEnglish;
				UnitMetric = UnitMetric != null ? UnitMetric.trim()
						: UnitMetric;
				

				dataStreams.add(new DataStream(DataStreamId, NameSimple, UnitMetric, UnitEnglish, Name, ArithmeticNum, Min, Max, mId, ValueType, DataStream));

			}
			cursor.close();
			if (db.isOpen()) {
				db.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return dataStreams;
		}
		return dataStreams;
	}


	/**
	 * dataStreamIds must be a comma-separated list of integers, because it is placed straight into
	 * the IN clause; for example "5,6" matches rows 5 and 6.
	 */
	public List getDataStreamsByIds(String dataStreamIds) {
		
		List dataStreams = new ArrayList();

		try {			
			SQLiteDatabase db = openBundledDatabase(dataDirPath+"/"+ databaseName);
			Cursor cursor = db.rawQuery("select * from " +"TbDataStream"+ " where "
					+ "_id" + " in(" + dataStreamIds + ");", null);
			
			while (cursor.moveToNext()) {
								
				String DataStreamId = cursor.getString(cursor
						.getColumnIndex("DataStreamId"));
				String NameSimple = cursor
						.getString(cursor.getColumnIndex("NameSimple"));
				String UnitMetric = cursor.getString(cursor
						.getColumnIndex("UnitMetric"));
				String UnitEnglish = cursor.getString(cursor
						.getColumnIndex("UnitEnglish"));
				String Name = cursor.getString(cursor.getColumnIndex("Name"));
				String ArithmeticNum = cursor.getString(cursor
						.getColumnIndex("ArithmeticNum"));
				String Min = cursor.getString(cursor.getColumnIndex("Min"));
				String Max = cursor.getString(cursor.getColumnIndex("Max"));
				int mId = cursor.getInt(cursor.getColumnIndex("_id"));
				int ValueType = cursor.getInt(cursor.getColumnIndex("ValueType"));
				String DataStream = cursor.getString(cursor
						.getColumnIndex("DataStream"));

				Name = Name != null ? Name.trim() : Name;
				NameSimple = NameSimple != null ? NameSimple.trim() : NameSimple;
				DataStream = DataStream != null ? DataStream.trim() : DataStream;
				DataStreamId = DataStreamId != null ? DataStreamId
						.trim().toLowerCase() : DataStreamId;
				UnitEnglish = UnitEnglish != null ? UnitEnglish.trim()
						: UnitEnglish;
				UnitMetric = UnitMetric != null ? UnitMetric.trim()
						: UnitMetric;
				

				dataStreams.add(new DataStream(DataStreamId, NameSimple, UnitMetric, UnitEnglish, Name, ArithmeticNum, Min, Max, mId, ValueType, DataStream));

			}
			cursor.close();
			if (db.isOpen()) {
				db.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return dataStreams;
		}
		return dataStreams;
	}
	
	/**
	 * 拷贝数据库到特定的路径下
	 * @param dbNames
	 * @param ids
	 */
	public void copyDatabases(String[] dbNames, int[] ids) {

		// dbNames and ids are paired by index. Each file is copied into dataDirPath only if it is
		// missing, and the connection opened for the copy is then closed. A failure on one entry
		// is printed and the loop goes on to the next.
		for (int i = 0; i < dbNames.length; i++) {
			try {
				SQLiteDatabase db = copyAndOpenDatabase(dataDirPath + "/"+ dbNames[i], 
						ids[i]);
				if (db != null && db.isOpen()) {
					db.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public DataStream getDataStream(int primaryId) {
		
		// Null both when no row has this _id and when an exception occurs; otherwise only the
		// first matching row is read.
		DataStream dataStream = null;

		try {			
			SQLiteDatabase db = openBundledDatabase(dataDirPath+"/"+ databaseName);
			String sql = "select * from " +"TbDataStream"+ " where "
					+ "_id" + " =" + primaryId + ";";
			Cursor cursor = db.rawQuery(sql, null);
			// Logs the finished SQL, which includes the id, under the KWP2000DAO tag.
			Log.d("KWP2000DAO", sql);
			if (cursor.moveToNext()) {
				
				String DataStreamId = cursor.getString(cursor
						.getColumnIndex("DataStreamId"));
				String NameSimple = cursor
						.getString(cursor.getColumnIndex("NameSimple"));
				String UnitMetric = cursor.getString(cursor
						.getColumnIndex("UnitMetric"));
				String UnitEnglish = cursor.getString(cursor
						.getColumnIndex("UnitEnglish"));
				String Name = cursor.getString(cursor.getColumnIndex("Name"));
				String ArithmeticNum = cursor.getString(cursor
						.getColumnIndex("ArithmeticNum"));
				String Min = cursor.getString(cursor.getColumnIndex("Min"));
				String Max = cursor.getString(cursor.getColumnIndex("Max"));
				int mId = cursor.getInt(cursor.getColumnIndex("_id"));
				int ValueType = cursor.getInt(cursor.getColumnIndex("ValueType"));
				String DataStream = cursor.getString(cursor
						.getColumnIndex("DataStream"));

				Name = Name != null ? Name.trim() : Name;
				NameSimple = NameSimple != null ? NameSimple.trim() : NameSimple;
				DataStream = DataStream != null ? DataStream.trim() : DataStream;
				DataStreamId = DataStreamId != null ? DataStreamId
						.trim().toLowerCase() : DataStreamId;
				UnitEnglish = UnitEnglish != null ? UnitEnglish.trim()
						: UnitEnglish;
				UnitMetric = UnitMetric != null ? UnitMetric.trim()
						: UnitMetric;
				

				dataStream = (new DataStream(DataStreamId, NameSimple, UnitMetric, UnitEnglish, Name, ArithmeticNum, Min, Max, mId, ValueType, DataStream));

			}
			cursor.close();
			if (db.isOpen()) {
				db.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return dataStream;
	}
}
