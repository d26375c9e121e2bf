/*
 * Describes one report over four tires, holding their record ids and a begin and end time. It is
 * built either from a string map row or from two time strings. insertTires then stores four tire
 * records through TpmsDatabase and keeps the returned ids, and readTire loads one record by id.
 */
package com.telmeno.model;

import android.content.Context;

import com.telmeno.storage.TpmsDatabase;

import java.util.List;
import java.util.Map;

public class TireReport {
  public long recordId;//报告编号
  Context context;
  public long leftFrontTire;//左前轮编号
  public long leftRearTire;//左后轮编号
  public long rightFrontTire;//右前轮编号
  public long rightRearTire;//右后轮编号
  public String beginTime;//报告开始时间
  public String endTime;//报告结束时间


  /**
   * Parses each id with Integer.valueOf, so a missing key or non-numeric text throws
   * NumberFormatException; the parsed int is widened to long.
   */
  public TireReport(Context context, Map<String, String> tireReport) {
    recordId = Integer.valueOf(tireReport.get("Id"));
    this.leftFrontTire = Integer.valueOf(tireReport.get("lfTireNo"));
    this.leftRearTire = Integer.valueOf(tireReport.get("lrTireNo"));
    this.rightFrontTire = Integer.valueOf(tireReport.get("rfTireNo"));
    this.rightRearTire = Integer.valueOf(tireReport.get("rrTireNo"));
    this.beginTime = tireReport.get("begintime");
    this.endTime = tireReport.get("endtime");
    this.context = context;
  }

  /**
   * recordId and the four tire ids stay 0 here; insertTires fills the tire ids.
   */
  public TireReport(Context context, String beginTime, String endTime) {
    this.beginTime = beginTime;
    this.endTime = endTime;
    this.context = context;
  }
  public TireTempAlarm readTire(long tireNo) {
    return new TpmsDatabase(context).getTireData(tireNo);
  }

  /**
   * Needs at least four list entries and ignores any beyond the fourth. Each id is stored before
   * the -1 check, so a failure at index 2 leaves -1 in rightRearTire, real ids in the first two
   * fields and the old leftRearTire.
   */
  public boolean insertTires(List<TireTempAlarm> tires) {
    TpmsDatabase tempDatabase = TpmsDatabase.getInstance(context);
    for (int i=0;i<4;i++){
      long tireNum = tempDatabase.insertTireData(tires.get(i));
      switch (i){//列表顺序:右前、左前、右后、左后
        case 0:
        this.rightFrontTire=tireNum;break;
        case 1:
        this.leftFrontTire=tireNum;break;
        case 2:
        this.rightRearTire=tireNum;break;
        case 3:
        this.leftRearTire=tireNum;break;
      }
      if (tireNum == -1) {
        return false;
      }
    }
    return true;
  }
}
