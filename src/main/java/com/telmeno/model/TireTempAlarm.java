/*
 * Carries one tire's begin and end temperature and pressure plus four alarm flags, all as strings,
 * filled either from a string map row or left at defaults.
 */
package com.telmeno.model;

import java.util.Map;

public class TireTempAlarm {
  public int recordId = 0;//该胎温度、气压记录编号
  public String beginTemp = "";//开始温度
  public String endTemp = "";//结束温度
  public String beginTire ="";//开始轮胎气压
  public String endTire = "";//结束轮胎气压

  //报警标记
  public String highTempFlag = "";//高温标记
  public String highTireFlag = "";//气压高标记
  public String leakFlag = "";//漏气标记
  public String lowTireFlag = "";//气压低标记

  /**
   * recordId goes through Integer.valueOf, so a missing or non-numeric "Id" throws. Every other
   * field that is null, empty or the text "null" becomes "0", and any other text is kept
   * unchanged. For example, a row whose IsHighTmp is "null" yields highTempFlag "0".
   */
  public TireTempAlarm( Map<String, String> tireAlarm) {
    this.recordId = Integer.valueOf(tireAlarm.get("Id"));
    this.beginTemp = tireAlarm.get("beginTmp");
    this.endTemp = tireAlarm.get("endTmp");
    this.beginTire = tireAlarm.get("beginTire");
    this.endTire = tireAlarm.get("endTire");
    this.highTempFlag = tireAlarm.get("IsHighTmp");
    this.highTireFlag = tireAlarm.get("IsHighTire");
    this.leakFlag = tireAlarm.get("Isjilouqi");
    this.lowTireFlag = tireAlarm.get("IsLowTire");

    if (beginTemp == null ||beginTemp.equals("")||beginTemp.equals("null")){
      beginTemp = "0";
    }
    if (endTemp == null ||endTemp.equals("")||endTemp.equals("null")){
      endTemp = "0";
    }
    if (beginTire == null ||beginTire.equals("")||beginTire.equals("null")){
      beginTire = "0";
    }
    if (endTire == null ||endTire.equals("")||endTire.equals("null")){
      endTire = "0";
    }

    if (highTempFlag == null ||highTempFlag.equals("")||highTempFlag.equals("null")){
      highTempFlag = "0";
    }
    if (highTireFlag == null ||highTireFlag.equals("")||highTireFlag.equals("null")){
      highTireFlag = "0";
    }
    if (leakFlag == null ||leakFlag.equals("")||leakFlag.equals("null")){
      leakFlag = "0";
    }
    if (lowTireFlag == null ||lowTireFlag.equals("")||lowTireFlag.equals("null")){
      lowTireFlag = "0";
    }
 
  }

  /**
   * Keeps the field defaults: recordId 0 and every string empty rather than "0", unlike the map
   * constructor.
   */
  public TireTempAlarm() {

  }
}
