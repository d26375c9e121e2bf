/*
 * Persists runtime settings as strings in the private "RuntimeSetting" SharedPreferences file, one
 * key per setting. Every setX method turns its value into a String and goes through storeValue to
 * putValue, which opens a fresh editor and commits synchronously. Typed getters read through
 * readValueSafe and parse the string, falling back to a default such as 0, -1, 1.0, false or
 * "2013" when the key is missing or unparsable. Keys "RealtimeInfo" plus a panel style hold
 * comma-separated integer lists that setRealtimeInfo edits and getRealtimeInfo reads, and
 * initDefaults writes the same lists that getRealtimeInfo falls back to.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class RuntimeSettings {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	
	public RuntimeSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("RuntimeSetting", Context.MODE_PRIVATE);
		
		// This editor is never committed, because putValue replaces it with a new one before each
		// write.
		editor = prefs.edit();
	}
	
	private void storeValue(String key, String value) {
		putValue(key, value);
	}
	
	/**
	 * Returns null both for an absent key and when getValue throws, for example a
	 * ClassCastException if a non-String value is stored under the key.
	 */
	private String readValueSafe(String key) {
		String value = null;
		try {
			value = getValue(key);
		} catch(Exception ex) {
			
		}
		return value;
	}
	
	/**
	 * A missing key makes parseInt(null) throw a NumberFormatException, which is logged, and the
	 * result is 0; getGallonUnitIndex and getTpmsShouwVSS behave the same way.
	 */
	public int getUnitIndex() {
		String unitIndex = readValueSafe("UnitIndex");
		int ret = 0;
		try {
			ret = Integer.parseInt(unitIndex);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	public int getGallonUnitIndex() {
		String gallonUnit = readValueSafe("GallonUnitIndex");
		int ret = 0;
		try {
			ret = Integer.parseInt(gallonUnit);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * The default is 1.0, and parseDouble(null) throws a NullPointerException that is swallowed;
	 * setFCRatio stores String.valueOf, so 0.85 round-trips as "0.85".
	 */
	public double getFCRatio() {
		String fcRatio = readValueSafe("FCRatio");
		double ret = 1;
		try {
			ret = Double.parseDouble(fcRatio);
		} catch(Exception ex) {
			
		}
		return ret;
	}
	public int getTpmsShouwVSS() {
		String hasvss = readValueSafe("TpmsShouwVSS");
		int ret = 0;
		try {
			ret = Integer.parseInt(hasvss);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	public String getFuelConsumptionTestSentTime() {
		String sentTime = readValueSafe("FuelConsumptionTestSentTime");
		return sentTime;
	}
	
	/**
	 * Unlike readValueSafe, this public read does not catch a ClassCastException from a non-String
	 * value.
	 */
	public String getValue(String key) {
		return prefs.getString(key, null);
	}
	
	public void setFCRatio(double fcRatio) {
		storeValue("FCRatio", String.valueOf(fcRatio));
	}
	
	public void setTripId(int id) {
		storeValue("TripId", String.valueOf(id));
	}

	/**
	 * Replaces the pid at 1-based panelIndex in the list stored for panelStyle. With nothing
	 * stored, style 1 stores pid alone whatever the index, and styles 2, 3 and 4 store their
	 * default list with position panelIndex replaced, so style 3, index 2, pid "40" gives
	 * "17,40,21,22,25,19". An unknown style, or an index beyond the default list, writes nothing.
	 */
	public void setRealtimeInfo(int panelStyle, int panelIndex, String pid) {
		String realtimeInfo = readValueSafe("RealtimeInfo" + panelStyle);
		if (realtimeInfo == null || realtimeInfo.equals("")) {
			switch(panelStyle) {
			case 1:
				storeValue("RealtimeInfo" + panelStyle, pid);
				break;
			case 2:
				switch(panelIndex) {
				case 1:
					storeValue("RealtimeInfo" + panelStyle, pid + "," + "18");
					break;
				case 2:
					storeValue("RealtimeInfo" + panelStyle, "17" + "," + pid);
					break;
				default:
					break;
				}
				break;
			case 3: 
				switch(panelIndex) {
				case 1:
					storeValue("RealtimeInfo" + panelStyle, pid + "," + "18,21,22,25,19");
					break;
				case 2:
					storeValue("RealtimeInfo" + panelStyle, "17" + "," + pid + "," + "21,22,25,19");
					break;
				case 3:
					storeValue("RealtimeInfo" + panelStyle, "17,18" + "," + pid + "," + "22,25,19");
					break;
				case 4:
					storeValue("RealtimeInfo" + panelStyle, "17,18,21" + "," + pid + "," + "25,19");
					break;
				case 5:
					storeValue("RealtimeInfo" + panelStyle, "17,18,21,22" + "," + pid + "," + "19");
					break;
				case 6:
					storeValue("RealtimeInfo" + panelStyle, "17,18,21,22,25" + "," + pid);
					break;
				default:
					break;
				}
				break;
			case 4: 
				switch(panelIndex) {
				case 1:
					storeValue("RealtimeInfo" + panelStyle, pid + "," + "18,21,22,25,19");
					break;
				case 2:
					storeValue("RealtimeInfo" + panelStyle, "17" + "," + pid + "," + "21,22,25,19");
					break;
				case 3:
					storeValue("RealtimeInfo" + panelStyle, "17,18" + "," + pid + "," + "22,25,19");
					break;
				case 4:
					storeValue("RealtimeInfo" + panelStyle, "17,18,21" + "," + pid + "," + "25,19");
					break;
				case 5:
					storeValue("RealtimeInfo" + panelStyle, "17,18,21,22" + "," + pid + "," + "19");
					break;
				case 6:
					storeValue("RealtimeInfo" + panelStyle, "17,18,21,22,25" + "," + pid);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}else {
			// For an existing list the entry at position panelIndex is swapped and the rest kept:
			// "17,18" with index 2 and pid "30" becomes "17,30", while an index beyond the length
			// rewrites the list unchanged.
			String[] realtimeInfoArr = realtimeInfo.split(",");
			String newInfo = "";
			for (int i = 0; i < realtimeInfoArr.length; i++) {
				if ((i + 1) == panelIndex) {
					newInfo += pid + ",";
				}else {
					newInfo += realtimeInfoArr[i] + ",";
				}
			}
			// A stored value of only commas splits to an empty array, and without this guard
			// substring(0, -1) would throw on the empty newInfo.
			if (realtimeInfoArr.length > 0) {
				newInfo = newInfo.substring(0, newInfo.length() - 1);
			}
			storeValue("RealtimeInfo" + panelStyle, newInfo);
			
		}
		
	}
	
	/**
	 * Each write gets a new editor and commits synchronously, and the boolean result of commit is
	 * dropped.
	 */
	public void putValue(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setFCSettingNotice(boolean fcSettingNotice) {
		storeValue("FCSettingNotice", String.valueOf(fcSettingNotice));
	}

	/**
	 * setAppVersion and setAppVersionName share the "AppVersion" key, so the last write wins;
	 * after a non-numeric name, getAppVersionCode returns -1.
	 */
	public void setAppVersion(int appVersion) {
		storeValue("AppVersion", String.valueOf(appVersion));
	}
	
	public void setFuelConsumptionTestSentTime(String time) {
		storeValue("FuelConsumptionTestSentTime", time);
	}
	
	public void setIsOnTrip(boolean isOnTrip) {
		storeValue("IsOnTrip", String.valueOf(isOnTrip));
	}
	
	/**
	 * Boolean.parseBoolean never throws and returns true only for "true" in any case, so a missing
	 * key gives false.
	 */
	public boolean getFCSettingNotice() {
		String notice = readValueSafe("FCSettingNotice");
		boolean ret = false;
		try {
			ret = Boolean.parseBoolean(notice);
		} catch(Exception ex) {
		}
		return ret;
	}

	public void setCarTypeIndex(int carTypeIndex) {
		storeValue("CarTypeIndex", String.valueOf(carTypeIndex));
	}
	
	public void setAppVersionName(String appVersion) {
		storeValue("AppVersion", appVersion);
	}
	
	public boolean getIsOnTrip() {
		String isOnTrip= readValueSafe("IsOnTrip");
		boolean ret = false;
		try {
			ret = Boolean.parseBoolean(isOnTrip);
		} catch(Exception ex) {
		}
		return ret;
	}
	
	/**
	 * Returns -1 when no trip ID is stored or the value is not an integer.
	 */
	public int getTripId() {
		String id = readValueSafe("TripId");
		int ret = -1;
		try {
			ret = Integer.parseInt(id);
		} catch(Exception ex) {
		
		}
		return ret;
	}

	public void setFuelTypeIndex(int fuelTypeIndex) {
		storeValue("FuelTypeIndex", String.valueOf(fuelTypeIndex));
	}
	
	public void setCurrency(String currency) {
		storeValue("Currency", currency);
	}
	
	public int getAppVersionCode() {
		String appVersion = readValueSafe("AppVersion");
		int ret = -1;
		try {
			ret = Integer.parseInt(appVersion);
		} catch(Exception ex) {
		
		}
		return ret;
	}
	
	/**
	 * Returns a raw List of Integer. An entry that is not an integer is skipped silently, so
	 * "17,x,19" yields [17, 19], and an unknown style with nothing stored yields an empty list.
	 */
	public List getRealtimeInfo(int panelStyle) {
		String realtimeInfo = readValueSafe("RealtimeInfo" + panelStyle);
		List pidList = new ArrayList();
		if (realtimeInfo == null || realtimeInfo.equals("")) {
			switch(panelStyle) {
			case 1:
				pidList.add(17);
				break;
			case 2:
				pidList.add(17);
				pidList.add(18);
				break;
			case 3: 
				pidList.add(17);
				pidList.add(18);
				pidList.add(21);
				pidList.add(22);
				pidList.add(25);
				pidList.add(19);
				break;
			case 4:
				pidList.add(17);
				pidList.add(18);
				pidList.add(21);
				pidList.add(22);
				pidList.add(25);
				pidList.add(19);
				break;
			default:
				break;
			}
		}else {
			String[] realtimeInfoArr = realtimeInfo.split(",");
			for (int i = 0; i < realtimeInfoArr.length; i++) {
				try {
					pidList.add(Integer.parseInt(realtimeInfoArr[i]));
				} catch(Exception ex) {
					
				}
				
			}
			
		}
		
		return pidList;
		
	}
	
	public void setCurrencyIndex(String index) {
		storeValue("CurrencyIndex", index);
	}
	
	public String getAppVersionName() {
		 return readValueSafe("AppVersion");
	}
	
	public void setUnitIndex(int unit) {
		storeValue("UnitIndex", String.valueOf(unit));
	}
	
	public void setPanelStyle(String style) {
		storeValue("PanelStyle", style);
	}
	
	public String getCurrency() {
		return readValueSafe("Currency");
	}
				
	
	public void setGallonUnitIndex(int gallon) {
		storeValue("GallonUnitIndex", String.valueOf(gallon));
	}
	
	
	public void setFuelPrice(String fuelPrice) {
		storeValue("FuelPrice", fuelPrice);
	}
	
	public String getCurrencyIndex() {
		return readValueSafe("CurrencyIndex");
	}


	public void setTpmsShouwVSS(int value) {
		storeValue("TpmsShouwVSS", String.valueOf(value));
	}

	
	public void setEngineDisplacement(String engineDisplacement) {
		storeValue("EngineDisplacement", engineDisplacement);
	}
	

	
	public String getPanelStyle() {
		return readValueSafe("PanelStyle");
	}


	public void setAlarmSwitcher(String alarmSwitcher) {
		storeValue("AlarmSwitcher", alarmSwitcher);
	}

	
	public String getFuelPrice() {
		return readValueSafe("FuelPrice");
	}
	
	
	public void setDrivingTime(String drivingTime) {
		storeValue("DrivingTime", drivingTime);
	}


	
	public String getEngineDisplacement() {
		return readValueSafe("EngineDisplacement");
	}

	
	public void setMaxTemperature(String maxTemperature) {
		storeValue("MaxTemperature", maxTemperature);
	}
	

	
	public String getAlarmSwitcher() {
		return readValueSafe("AlarmSwitcher");
	}



	public void setDeviceHardware(String deviceHardware) {
		storeValue("DeviceHardware", deviceHardware);
	}

	
	
	public String getDrivingTime() {
		return readValueSafe("DrivingTime");
	}

	

	public void setDeviceSoftware(String deviceSoftware) {
		storeValue("DeviceSoftware", deviceSoftware);
	}


	
	public String getMaxTemperature() {
		return readValueSafe("MaxTemperature");
	}	
	

	
	public void setMaxSpeed(String maxSpeed) {
		storeValue("MaxSpeed", maxSpeed);
	}
	
	
	public String getDeviceHardware() {
		return readValueSafe("DeviceHardware");
	}

	
	
	public void setIsInitRuntimeSetting(String isFirst) {
		storeValue("IsInitRuntimeSetting", isFirst);
	}
	

	
	public String getDeviceSoftware() {
		return readValueSafe("DeviceSoftware");
	}

	
	
	public void setIsParired(String isPaired) {
		storeValue("IsParired", isPaired);
	}
	
	

	
	public String getMaxSpeed() {
		return readValueSafe("MaxSpeed");
	}


	
	public void setIsBluetoothEnabled(String isBlueToothEnabled) {
		storeValue("IsBluetoothEnabled", isBlueToothEnabled);
	}
	

	
	public String getIsInitRuntimeSetting() {
		return readValueSafe("IsInitRuntimeSetting");
	}
	
	
	public void setConnectAdapter(String adapter) {
		storeValue("ConnectAdapter", adapter);
	}
	
	
	public String getIsParired() {
		return readValueSafe("IsParired");
	}
	
	
	public void setSupportedDataStreamIds(String ids) {
		storeValue("SupportedDataStreamIds", ids);
	}
	
	
	public String getIsBluetoothEnabled() {
		return readValueSafe("IsBluetoothEnabled");
	}
	
	
	public void setCarDate(String date) {
		storeValue("CarDate", date);
	}

	
	
	
	public String getConnectAdapter() {
		return readValueSafe("ConnectAdapter");
	}
	
	
	public String getSupportedDataStreamIds() {
		return readValueSafe("SupportedDataStreamIds");
	}

	/**
	 * The null check keeps a missing key from raising a parse exception, so only a malformed
	 * stored value prints a stack trace; getFuelTypeIndex works the same way.
	 */
	public int getCarTypeIndex() {
		String carTpye = readValueSafe("CarTypeIndex");
		int ret = 0;
		try {
			if (carTpye != null) {
				ret = Integer.parseInt(carTpye);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	public String getCarDate() {
		String date = readValueSafe("CarDate");
		// Only a missing key gets the "2013" default; a stored empty string is returned as it is.
		if (date == null) {
			date = "2013";
		}
		return date;
	}
	
	public int getFuelTypeIndex() {
		String fuelType = readValueSafe("FuelTypeIndex");
		int ret = 0;
		try {
			if (fuelType != null) {
				ret = Integer.parseInt(fuelType);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Overwrites any lists that setRealtimeInfo has customized with the four defaults.
	 */
	public void initDefaults() {
		storeValue("RealtimeInfo1", "17");
		storeValue("RealtimeInfo2", "17,18");
		storeValue("RealtimeInfo3", "17,18,21,22,25,19");
		storeValue("RealtimeInfo4", "17,18,21,22,25,19");
	}
	
	
	
}
