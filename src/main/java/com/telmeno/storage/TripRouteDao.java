/*
 * Stores and reads driving trips, the routes they belong to and each route's staging points in
 * three SQLite tables, using a helper that supplies the database. Insert methods bind object
 * values by position into INSERT statements, then read the new row id with last_insert_rowid on
 * the same open database before closing it. The trip readers share one pattern: read each trip row
 * by column name, look up its route by RouteId and that route's staging points, and join them into
 * a display name carried in a GagePanelConfig. getCurrentTrip and getLatestTrip sit on top of
 * these: the first picks a Type 0 row to insert or overwrite, the second finds the Type 1 row with
 * the latest EndTime. Failures are logged or printed and turned into -1, false, null or an empty
 * list.
 */
package com.telmeno.storage;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telmeno.model.GagePanelConfig;
import com.telmeno.model.RouteItem;
import com.telmeno.model.RoutePoint;
import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;

import java.util.ArrayList;
import java.util.List;

public class TripRouteDao {

	/**
	 * Source of every database handle here; each method asks it for a writable database and closes
	 * that handle itself once its work succeeds.
	 */
	private TripDatabaseHelper dbHelper;

	/**
	 * Kept only to resolve the localized name of the other-route entry when a trip's route is
	 * turned into a display name.
	 */
	private Context context;

	/**
	 * The table names are concatenated straight into SQL text, and columns are read back by name,
	 * so a schema rename means changing the strings in every method below.
	 */
	private final String routeTable = "tb_Route";

	private final String tripTable = "tb_Trip";

	private final String stagingPointTable = "tb_StagingPoint";

	public TripRouteDao(Context context) {
		super();
		// Each DAO builds its own helper from the given context.
		dbHelper = new TripDatabaseHelper(context);
		this.context = context;
	}

	/**
	 * 向StagingPoint表中插入指定行
	 * 
	 * @param routeId
	 *            站点所属路线ID
	 * @param points
	 *            站点字符串
	 * @return 站点ID
	 */
	public int insertStagingPoints(int routeId, String[] points) {
		// Stays -1 when no id can be read back or any step throws.
		int pointId = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			// Each string becomes its own row tied to routeId, inserted in array order.
			for (int i = 0; i < points.length; i++) {
				String point = points[i];

				String sql = "insert into " + stagingPointTable + "(RouteId,StagingPoint) values(?,?);";
				db.execSQL(sql, new Object[] { routeId, point });
			}

			// last_insert_rowid reports the rowid of the last insert on this connection, so with
			// three points the id of the third is returned, not the first. The FROM clause yields
			// one identical row per table row, and only the first is read; if the table holds no
			// rows, nothing comes back and -1 is returned.
			String getId = "select last_insert_rowid() from " + stagingPointTable;
			Cursor cursor = db.rawQuery(getId, null);
			if (cursor.moveToFirst()) {
				pointId = cursor.getInt(0);
			}
			cursor.close();
			// Closed only after the id is read, because last_insert_rowid belongs to this
			// connection.
			db.close();

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Fail to insert data.");
			e.printStackTrace();

			pointId = -1;
		}

		return pointId;
	}

	/**
	 * 向Route表中插入一行记录
	 * 
	 * @param item
	 *            路线实体
	 * @return 路线ID
	 */
	public int insertRoute(RouteItem item) {

		// Stays -1 when no id can be read back or any step throws.
		int routeId = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// Binding is positional, so the column list here and the argument order below must
			// stay in step.
			String sql = "insert into " + routeTable
					+ "(BeginPoint,EndPoint,StagingPointIds,Descript,Type,CreateTime) values(?,?,?,?,?,?);";
			db.execSQL(sql, new Object[] { item.getBeginPoint(), item.getEndPoint(), item.getStagingPointIds(),
					item.getDescript(), item.getType(), item.getCreateTime() });

			// Read on the same open handle right after the insert, so the id is that of the route
			// just written.
			String getId = "select last_insert_rowid() from " + routeTable;
			Cursor cursor = db.rawQuery(getId, null);
			if (cursor.moveToFirst()) {
				routeId = cursor.getInt(0);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Fail to insert data.\n" + e.getMessage());
			e.printStackTrace();
			routeId = -1;
		}

		return routeId;
	}

	/**
	 * 向Trip表中插入一行记录
	 * 
	 * @param trip
	 *            行程实体
	 * @return 行程ID
	 */
	public int insertTrip(GagePanelConfig trip) {
		// Stays -1 when no id can be read back or any step throws; getCurrentTrip stores this
		// value as the trip's index.
		int tripId = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// Twenty columns take twenty placeholders.
			String sql = "insert into "
					+ tripTable
					+ "(RouteId,BeginTime,EndTime, MaxSpeed,DrivingTime,Mileage,OverSpeedAmount,OverSpeedTime,WaitSpeedTime "
					+ ",FCTotal ,Charge ,AverageSpeed ,RapidlySpeedingUpTimes,RapidlySpeedingDownTimes,CreateTime,Score,SustainedDrivingTime,SpeedAlarmTimes,Type,OverIdleTimeAmount"
					+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

			// Values bind by position: the nth getter fills the nth column, so getColor goes to
			// RouteId, getName to BeginTime, and so on through getValue into OverIdleTimeAmount.
			db.execSQL(
					sql,
					new Object[] { trip.getColor(), trip.getName(), trip.getUnit(), trip.getPanelWidth(),
							trip.getPanelHeight(), trip.getNeedleWidth(), trip.getNeedleHeight(),
							trip.getScaleWidth(), trip.getGap(), trip.getBarWidth(), trip.getBarHeight(),
							trip.getLeftSpace(), trip.getTopSpace(),
							trip.getTotalValue(), trip.getValueText(), trip.getPaddingLeft(),
							trip.getPaddingRight(), trip.getPaddingTop(), trip.getPrecision(),
							trip.getValue() });

			String getId = "select last_insert_rowid() from " + tripTable;
			Cursor cursor = db.rawQuery(getId, null);
			if (cursor.moveToFirst()) {
				tripId = cursor.getInt(0);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Fail to insert data.\n" + e.getMessage());
			e.printStackTrace();
			tripId = -1;
		}

		return tripId;
	}

	public List queryRoutes() {

		// Returned even on failure, so callers get an empty list rather than null.
		List items = new ArrayList();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			// Routes come grouped by Type ascending, and within one type the newest CreateTime
			// comes first.
			String sql = "select * from " + routeTable + " order by Type asc,CreateTime desc;";
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));

					String beginPoint = cursor.getString(cursor.getColumnIndex("BeginPoint"));

					String endPoint = cursor.getString(cursor.getColumnIndex("EndPoint"));

					String stagingPointIds = cursor.getString(cursor.getColumnIndex("StagingPointIds"));

					String descript = cursor.getString(cursor.getColumnIndex("Descript"));

					int type = cursor.getInt(cursor.getColumnIndex("Type"));

					String createTime = cursor.getString(cursor.getColumnIndex("CreateTime"));

					RouteItem item = new RouteItem(id, beginPoint, endPoint, stagingPointIds, descript, type,
							createTime);

					// A second query on the same open database fetches this route's staging
					// points. The id comes from an integer column, so concatenating it needs no
					// quoting.
					String pointRoute = "select * from " + stagingPointTable + " where RouteId=" + id + ";";
					Cursor pointCursor = db.rawQuery(pointRoute, null);

					List stagingPoints = new ArrayList();
					while (pointCursor.moveToNext()) {
						int pointId = pointCursor.getInt(pointCursor.getColumnIndex("_id"));

						int pointRouteId = pointCursor.getInt(pointCursor.getColumnIndex("RouteId"));

						String point = pointCursor.getString(pointCursor.getColumnIndex("StagingPoint"));

						RoutePoint routePoint = new RoutePoint(pointId, pointRouteId, point);
						stagingPoints.add(routePoint);
					}
					// Points are attached in the order the query returned them; a route with none
					// gets an empty list.
					item.setStagingPoints(stagingPoints);

					items.add(item);

					pointCursor.close();
				}
			}
			cursor.close();

			// The handle is closed only on the success path; after an exception the partly filled
			// list is still returned.
			if (db.isOpen())
				db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * 根据排序类型查询行程集合
	 * 
	 * @param sortType
	 *            排序类型
	 * @return
	 */
	public List queryTripsBySort(int sortType) {

		// Examples: sortType 2 orders by Charge, while 7 or -1 fall back to CreateTime. The column
		// name always comes from this switch, never from the caller, before it is placed into
		// ORDER BY.
		String columnName = "CreateTime";
		// create_time:创建时间
		// driving_time:行车时间
		// charge:里程
		// score:评分
		// end_time: 行车轨迹时间降序
		switch (sortType) {
		case 0:
			columnName = "CreateTime";
			break;
		case 1:
			columnName = "DrivingTime";
			break;
		case 2:
			columnName = "Charge";
			break;
		case 3:
			columnName = "Score";
			break;
		case 4:
			columnName = "EndTime";
			break;
		default:
			columnName = "CreateTime";
		}

		// Every choice sorts descending, so the largest value or the latest time comes first.
		String strSql = "select * from " + tripTable + " order by " + columnName + " desc;";
		return this.queryTripsBySql(strSql);

	}

	/**
	 * 根据Sql语句查询行程集合
	 * 
	 * @param sql
	 *            Sql语句
	 * @return
	 */
	public List queryTripsBySql(String sql) {

		List items = new ArrayList();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			// The SQL runs as given, with no bound arguments; it must return every trip column
			// read below, because each one is looked up by name.
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					int tripId = cursor.getInt(cursor.getColumnIndex("_id"));
					int rid = cursor.getInt(cursor.getColumnIndex("RouteId"));

					String beginTime = cursor.getString(cursor.getColumnIndex("BeginTime"));

					String endTime = cursor.getString(cursor.getColumnIndex("EndTime"));

					// 最高速度
					float maxSpeed = cursor.getFloat(cursor.getColumnIndex("MaxSpeed"));

					// 行车时间
					float drivingTime = cursor.getFloat(cursor.getColumnIndex("DrivingTime"));

					// 几程
					float mileage = cursor.getFloat(cursor.getColumnIndex("Mileage"));

					// 超速次数
					float OverSpeedAmount = cursor.getFloat(cursor.getColumnIndex("OverSpeedAmount"));

					// 超速时间
					float OverSpeedTime = cursor.getFloat(cursor.getColumnIndex("OverSpeedTime"));

					// 怠速时间
					float WaitSpeedTime = cursor.getFloat(cursor.getColumnIndex("WaitSpeedTime"));

					// 耗油量
					float FCTotal = cursor.getFloat(cursor.getColumnIndex("FCTotal"));

					// 里程
					float charge = cursor.getFloat(cursor.getColumnIndex("Charge"));

					// 平均速度
					float AverageSpeed = cursor.getFloat(cursor.getColumnIndex("AverageSpeed"));

					// 急加速次数
					float RapidlySpeedingUpTimes = cursor.getFloat(cursor.getColumnIndex("RapidlySpeedingUpTimes"));

					// 急减速次数
					float RapidlySpeedingDownTimes = cursor.getFloat(cursor.getColumnIndex("RapidlySpeedingDownTimes"));

					String createTime = cursor.getString(cursor.getColumnIndex("CreateTime"));

					float score = cursor.getFloat(cursor.getColumnIndex("Score"));

					float SustainedDrivingTime = cursor.getFloat(cursor.getColumnIndex("SustainedDrivingTime"));

					float SpeedAlarmTimes = cursor.getFloat(cursor.getColumnIndex("SpeedAlarmTimes"));

					int type = cursor.getInt(cursor.getColumnIndex("Type"));

					float OverIdleTimeAmount = cursor.getFloat(cursor.getColumnIndex("OverIdleTimeAmount"));

					// If no route row matches RouteId, the loop body never runs and routeName
					// stays empty.
					String pointRoute = "select BeginPoint,EndPoint,Type from " + routeTable + " where _id=" + rid;
					Cursor pointCursor = db.rawQuery(pointRoute, null);

					String routeName = "";
					while (pointCursor.moveToNext()) {
						String beginPoint = pointCursor.getString(pointCursor.getColumnIndex("BeginPoint"));
						String endPoint = pointCursor.getString(pointCursor.getColumnIndex("EndPoint"));
						int routeType = pointCursor.getInt(pointCursor.getColumnIndex("Type"));

						String strStaging = "select * from " + stagingPointTable + " where RouteId=" + rid + ";";
						Cursor stagingCursor = db.rawQuery(strStaging, null);

						List stagingPoints = new ArrayList();
						String strStagingPoint = "";
						while (stagingCursor.moveToNext()) {
							int pointId = stagingCursor.getInt(stagingCursor.getColumnIndex("_id"));

							String point = stagingCursor.getString(stagingCursor.getColumnIndex("StagingPoint"));

							// Each point carries its own trailing arrow, so no separator is needed
							// before endPoint: begin "A", points "B" and "C", and end "D" give
							// "A→B→C→D", while no points give "A→D".
							strStagingPoint += point + "→";

							RoutePoint routePoint = new RoutePoint(pointId, rid, point);
							stagingPoints.add(routePoint);
						}
						stagingCursor.close();
						// A Type 0 route gets a name only when its BeginPoint holds the
						// other-route resource key; it then gets the localized string, and
						// otherwise the name stays empty.
						if (routeType == 0) {
							if (beginPoint != null && beginPoint.equals("trip_analyze_route_OtherRoute")) {
								Resources res = context.getResources();
								routeName = res.getString(R.string.trip_analyze_route_OtherRoute);
							}
						} else {
							routeName = beginPoint + "→" + strStagingPoint + endPoint;
						}

					}

					pointCursor.close();

					// This constructor takes the row values in table order, with routeName placed
					// just before OverIdleTimeAmount.
					GagePanelConfig trip = new GagePanelConfig(tripId, rid, beginTime, endTime, maxSpeed,
							drivingTime, mileage, OverSpeedAmount, OverSpeedTime, WaitSpeedTime, FCTotal, charge,
							AverageSpeed, RapidlySpeedingUpTimes, RapidlySpeedingDownTimes, createTime, score,
							SustainedDrivingTime, SpeedAlarmTimes, type, routeName, OverIdleTimeAmount);

					// Items keep the order set by the caller's SQL.
					items.add(trip);
				}
			}
			cursor.close();

			if (db.isOpen())
				db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * 删除路线
	 * 
	 * @param routeIds
	 *            路线Id集合
	 * @return
	 */
	public boolean deleteRoutes(Integer... routeIds) {
		boolean isSuccess = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			// With no ids nothing is deleted, yet the method still reports true.
			if (routeIds.length > 0) {
				// One placeholder per id: three ids give "?,?,?," and deleteCharAt trims the
				// trailing comma to "?,?,?". The same string serves all three statements below.
				StringBuffer ids = new StringBuffer();
				for (int i = 0; i < routeIds.length; i++) {
					ids.append('?').append(',');
				}
				ids.deleteCharAt(ids.length() - 1);

				// Deletes run in this order: staging points, then the routes themselves, then
				// every trip on those routes. Each statement is bound to the same id array.
				String stagingSql = "delete from " + stagingPointTable + " where RouteId in (" + ids + ")";
				db.execSQL(stagingSql, routeIds);

				String routeSql = "delete from " + routeTable + " where _id in (" + ids + ")";
				db.execSQL(routeSql, routeIds);

				String tripSql = "delete from " + tripTable + " where RouteId in (" + ids + ")";
				db.execSQL(tripSql, routeIds);
			}

			if (db.isOpen())
				db.close();

			// Reached only if every statement ran without throwing.
			isSuccess = true;

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Fail to delete data.");
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 查询所有行程, 按结束时间降序排列
	 * 
	 * 
	 * @return
	 */
	public List queryTripsByEndTime() {
		// Reads rows and builds route names the same way as queryTripsBySql, over all trips with
		// the latest EndTime first; queryTripsBySort(4) issues the same query.
		List trips = new ArrayList();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			String sql = "select * from " + tripTable + " order by EndTime desc;";
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int tripId = cursor.getInt(cursor.getColumnIndex("_id"));
					int routeId = cursor.getInt(cursor.getColumnIndex("RouteId"));

					String beginTime = cursor.getString(cursor.getColumnIndex("BeginTime"));

					String endTime = cursor.getString(cursor.getColumnIndex("EndTime"));

					// 最高速度
					float maxSpeed = cursor.getFloat(cursor.getColumnIndex("MaxSpeed"));
					// 行车时间
					float drivingTime = cursor.getFloat(cursor.getColumnIndex("DrivingTime"));
					// 几程
					float mileage = cursor.getFloat(cursor.getColumnIndex("Mileage"));
					// 超速次数
					float OverSpeedAmount = cursor.getFloat(cursor.getColumnIndex("OverSpeedAmount"));
					// 超速时间
					float OverSpeedTime = cursor.getFloat(cursor.getColumnIndex("OverSpeedTime"));
					// 怠速时间
					float WaitSpeedTime = cursor.getFloat(cursor.getColumnIndex("WaitSpeedTime"));
					// 耗油量
					float FCTotal = cursor.getFloat(cursor.getColumnIndex("FCTotal"));
					// 里程
					float charge = cursor.getFloat(cursor.getColumnIndex("Charge"));
					// 平均速度
					float AverageSpeed = cursor.getFloat(cursor.getColumnIndex("AverageSpeed"));
					// 急加速次数
					float RapidlySpeedingUpTimes = cursor.getFloat(cursor.getColumnIndex("RapidlySpeedingUpTimes"));
					// 急减速次数
					float RapidlySpeedingDownTimes = cursor.getFloat(cursor.getColumnIndex("RapidlySpeedingDownTimes"));
					String createTime = cursor.getString(cursor.getColumnIndex("CreateTime"));

					float score = cursor.getFloat(cursor.getColumnIndex("Score"));

					float SustainedDrivingTime = cursor.getFloat(cursor.getColumnIndex("SustainedDrivingTime"));

					float SpeedAlarmTimes = cursor.getFloat(cursor.getColumnIndex("SpeedAlarmTimes"));

					int type = cursor.getInt(cursor.getColumnIndex("Type"));

					float OverIdleTimeAmount = cursor.getFloat(cursor.getColumnIndex("OverIdleTimeAmount"));

					// A trip whose route row is missing keeps an empty routeName.
					String pointRoute = "select BeginPoint,EndPoint,Type from " + routeTable + " where _id=" + routeId;
					Cursor pointCursor = db.rawQuery(pointRoute, null);

					String routeName = "";
					while (pointCursor.moveToNext()) {
						String beginPoint = pointCursor.getString(pointCursor.getColumnIndex("BeginPoint"));
						String endPoint = pointCursor.getString(pointCursor.getColumnIndex("EndPoint"));
						int routeType = pointCursor.getInt(pointCursor.getColumnIndex("Type"));

						String strStaging = "select * from " + stagingPointTable + " where RouteId=" + routeId + ";";
						Cursor stagingCursor = db.rawQuery(strStaging, null);

						List stagingPoints = new ArrayList();
						String strStagingPoint = "";
						while (stagingCursor.moveToNext()) {
							int pointId = stagingCursor.getInt(stagingCursor.getColumnIndex("_id"));

							String point = stagingCursor.getString(stagingCursor.getColumnIndex("StagingPoint"));

							strStagingPoint += point + "→";

							RoutePoint routePoint = new RoutePoint(pointId, routeId, point);
							stagingPoints.add(routePoint);
						}
						stagingCursor.close();
						// Same naming rule as in queryTripsBySql: a Type 0 route is named only for
						// the other-route key, and any other type gets begin, points and end
						// joined by arrows.
						if (routeType == 0) {
							if (beginPoint != null && beginPoint.equals("trip_analyze_route_OtherRoute")) {
								Resources res = context.getResources();
								routeName = res.getString(R.string.trip_analyze_route_OtherRoute);
							}
						} else {
							routeName = beginPoint + "→" + strStagingPoint + endPoint;
						}

					}
					pointCursor.close();

					GagePanelConfig trip = new GagePanelConfig(tripId, routeId, beginTime, endTime, maxSpeed,
							drivingTime, mileage, OverSpeedAmount, OverSpeedTime, WaitSpeedTime, FCTotal, charge,
							AverageSpeed, RapidlySpeedingUpTimes, RapidlySpeedingDownTimes, createTime, score,
							SustainedDrivingTime, SpeedAlarmTimes, type, routeName, OverIdleTimeAmount);

					// Only trips are collected; the staging point list built above is discarded
					// with each route row.
					trips.add(trip);

				}
			}
			cursor.close();

			if (db.isOpen())
				db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return trips;
	}

	/**
	 * 更新行程
	 * 
	 * @param trip
	 *            行程实体
	 * @return 是否更新成功
	 */
	public boolean updateTrip(GagePanelConfig trip) {
		// Starts true and only the catch turns it false, so an update whose _id matches no row
		// still reports success.
		boolean flag = true;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// Nineteen columns are set, and Type is not among them, so an overwritten row keeps
			// its Type. The twentieth placeholder selects the row by _id.
			String sql = "update "
					+ tripTable
					+ " set RouteId=?,BeginTime=?,EndTime=?, MaxSpeed=?,DrivingTime=?,Mileage=?,OverSpeedAmount=?,OverSpeedTime=?,WaitSpeedTime=? "
					+ ",FCTotal =?,Charge=? ,AverageSpeed=? ,RapidlySpeedingUpTimes=?,RapidlySpeedingDownTimes=?,CreateTime=?,Score=?,SustainedDrivingTime=?,SpeedAlarmTimes=?,OverIdleTimeAmount=?"
					+ " where _id=?";

			// Values bind by position, from getColor into RouteId through getValue into
			// OverIdleTimeAmount, with getIndex supplying the _id.
			db.execSQL(
					sql,
					new Object[] { trip.getColor(), trip.getName(), trip.getUnit(), trip.getPanelWidth(),
							trip.getPanelHeight(), trip.getNeedleWidth(), trip.getNeedleHeight(),
							trip.getScaleWidth(), trip.getGap(), trip.getBarWidth(), trip.getBarHeight(),
							trip.getLeftSpace(), trip.getTopSpace(),
							trip.getTotalValue(), trip.getValueText(), trip.getPaddingLeft(),
							trip.getPaddingRight(), trip.getPaddingTop(), trip.getValue(),
							trip.getIndex() });
			db.close();

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Fail to update data.\n" + e.getMessage());
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除行程记录
	 * 
	 * @param tripIds
	 *            行程Id集合
	 * @return 是否删除成功
	 */
	public boolean deleteTrips(Integer... tripIds) {
		boolean isSuccess = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			// With no ids nothing is deleted, yet the method still reports true.
			if (tripIds.length > 0) {

				// Placeholders are built as in deleteRoutes: n ids give n question marks separated
				// by commas.
				StringBuffer ids = new StringBuffer();
				for (int i = 0; i < tripIds.length; i++) {
					ids.append('?').append(',');
				}
				ids.deleteCharAt(ids.length() - 1);

				// Only trip rows are removed; their routes and staging points stay.
				String sql = "delete from " + tripTable + " where _id in (" + ids + ")";
				db.execSQL(sql, tripIds);

			}

			if (db.isOpen())
				db.close();

			isSuccess = true;

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Fail to delete data.");
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 获取当前行车信息
	 * 
	 * Type=0的行程已有5条及以上时, 用一条新的行程覆盖第5条记录; 否则插入一条新的行程
	 * 
	 * 
	 * @return
	 */
	public GagePanelConfig getCurrentTrip() {

		GagePanelConfig trip;

		// Type 0 trips come oldest EndTime first. queryTripsBySql returns an empty list on
		// failure, so a read error leads to the insert path.
		List trips = this.queryTripsBySql("select * from " + tripTable + " where Type=0 order by EndTime");

		// No Type 0 trip exists yet, so a fresh record stamped with the current timestamp is
		// inserted. Its new row id, or -1 on failure, becomes its index.
		if (trips == null || trips.size() <= 0) {
			String time1 = TimeUtils.currentTimestamp();
			String time2 = TimeUtils.currentTimestamp();
			trip = new GagePanelConfig(-1, 1, time1, time2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, time1, 100, 0, 0, 0, 0);
			int index = insertTrip(trip);
			trip.setIndex(index);

		} else {
			// With five or more rows, the row at list position 4 (the fifth-oldest by EndTime) is
			// reused and overwritten by a fresh record carrying its id, so no further rows are
			// inserted. Example: with 7 rows, position 4 is overwritten and positions 5 and 6 stay
			// as they are.
			if (trips.size() >= 5) {
				int index = ((GagePanelConfig) trips.get(4)).getIndex();
				String time1 = TimeUtils.currentTimestamp();
				String time2 = TimeUtils.currentTimestamp();
				trip = new GagePanelConfig(index, 1, time1, time2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, time1, 100, 0, 0, 0,
						0);
				// The overwritten row keeps Type 0, because updateTrip does not set Type.
				this.updateTrip(trip);

			} else {
				// Between one and four rows exist, so a new record is inserted as in the empty
				// case.
				String time1 = TimeUtils.currentTimestamp();
				String time2 = TimeUtils.currentTimestamp();
				trip = new GagePanelConfig(-1, 1, time1, time2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, time1, 100, 0, 0, 0,
						0);
				int index = insertTrip(trip);
				trip.setIndex(index);
			}
		}

		return trip;
	}

	/**
	 * 按结束时间升序遍历Type=1的行程, 返回最后读到的(最新的)一条; 没有记录时返回当前行程
	 * 
	 * @return
	 */
	public GagePanelConfig getLatestTrip() {
		// Rows come oldest EndTime first, and each pass of the loop overwrites trip. So the trip
		// returned is the one read last, the one with the latest EndTime among Type=1 rows.
		GagePanelConfig trip = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			String sql = "select * from " + tripTable + " where Type=1 order by EndTime asc;";
			Cursor cursor = db.rawQuery(sql, null);
			// Saved so that the fallback below can run after the cursor and database are closed.
			int count = cursor.getCount();
			if (count > 0) {

				while (cursor.moveToNext()) {
					int tripId = cursor.getInt(cursor.getColumnIndex("_id"));
					int routeId = cursor.getInt(cursor.getColumnIndex("RouteId"));

					String beginTime = cursor.getString(cursor.getColumnIndex("BeginTime"));

					String endTime = cursor.getString(cursor.getColumnIndex("EndTime"));

					// 最高速度
					float maxSpeed = cursor.getFloat(cursor.getColumnIndex("MaxSpeed"));
					// 行车时间
					float drivingTime = cursor.getFloat(cursor.getColumnIndex("DrivingTime"));
					// 几程
					float mileage = cursor.getFloat(cursor.getColumnIndex("Mileage"));
					// 超速次数
					float OverSpeedAmount = cursor.getFloat(cursor.getColumnIndex("OverSpeedAmount"));
					// 超速时间
					float OverSpeedTime = cursor.getFloat(cursor.getColumnIndex("OverSpeedTime"));
					// 怠速时间
					float WaitSpeedTime = cursor.getFloat(cursor.getColumnIndex("WaitSpeedTime"));
					// 耗油量
					float FCTotal = cursor.getFloat(cursor.getColumnIndex("FCTotal"));
					// 里程
					float charge = cursor.getFloat(cursor.getColumnIndex("Charge"));
					// 平均速度
					float AverageSpeed = cursor.getFloat(cursor.getColumnIndex("AverageSpeed"));
					// 急加速次数
					float RapidlySpeedingUpTimes = cursor.getFloat(cursor.getColumnIndex("RapidlySpeedingUpTimes"));
					// 急减速次数
					float RapidlySpeedingDownTimes = cursor.getFloat(cursor.getColumnIndex("RapidlySpeedingDownTimes"));
					String createTime = cursor.getString(cursor.getColumnIndex("CreateTime"));

					float score = cursor.getFloat(cursor.getColumnIndex("Score"));

					float SustainedDrivingTime = cursor.getFloat(cursor.getColumnIndex("SustainedDrivingTime"));

					float SpeedAlarmTimes = cursor.getFloat(cursor.getColumnIndex("SpeedAlarmTimes"));

					int type = cursor.getInt(cursor.getColumnIndex("Type"));

					float OverIdleTimeAmount = cursor.getFloat(cursor.getColumnIndex("OverIdleTimeAmount"));

					String pointRoute = "select BeginPoint,EndPoint,Type from " + routeTable + " where _id=" + routeId;
					Cursor pointCursor = db.rawQuery(pointRoute, null);

					String routeName = "";
					while (pointCursor.moveToNext()) {
						String beginPoint = pointCursor.getString(pointCursor.getColumnIndex("BeginPoint"));
						String endPoint = pointCursor.getString(pointCursor.getColumnIndex("EndPoint"));
						int routeType = pointCursor.getInt(pointCursor.getColumnIndex("Type"));

						String strStaging = "select * from " + stagingPointTable + " where RouteId=" + routeId + ";";
						Cursor stagingCursor = db.rawQuery(strStaging, null);

						List stagingPoints = new ArrayList();
						String strStagingPoint = "";
						while (stagingCursor.moveToNext()) {
							int pointId = stagingCursor.getInt(stagingCursor.getColumnIndex("_id"));

							String point = stagingCursor.getString(stagingCursor.getColumnIndex("StagingPoint"));

							strStagingPoint += point + "→";

							RoutePoint routePoint = new RoutePoint(pointId, routeId, point);
							stagingPoints.add(routePoint);
						}
						stagingCursor.close();
						if (routeType == 0) {
							if (beginPoint != null && beginPoint.equals("trip_analyze_route_OtherRoute")) {
								Resources res = context.getResources();
								routeName = res.getString(R.string.trip_analyze_route_OtherRoute);
							}
						} else {
							routeName = beginPoint + "→" + strStagingPoint + endPoint;
						}

					}
					pointCursor.close();

					trip = new GagePanelConfig(tripId, routeId, beginTime, endTime, maxSpeed, drivingTime, mileage,
							OverSpeedAmount, OverSpeedTime, WaitSpeedTime, FCTotal, charge, AverageSpeed,
							RapidlySpeedingUpTimes, RapidlySpeedingDownTimes, createTime, score, SustainedDrivingTime,
							SpeedAlarmTimes, type, routeName, OverIdleTimeAmount);
				}
			} else {
				trip = null;
			}
			cursor.close();

			if (db.isOpen())
				db.close();

			// Runs after the database here is closed; getCurrentTrip then opens its own handles
			// through the query, insert and update methods. With no Type 1 rows, the caller gets
			// the current Type 0 trip instead of null.
			if (count <= 0)
				trip = this.getCurrentTrip();

		} catch (Exception e) {
			// After an exception, whatever trip was last assigned is returned, or null if none
			// was.
			e.printStackTrace();
		}

		return trip;
	}

}
