package com.telmeno.tpms;

/**
 * Static fields (unit, label, alarmEnabled, autoRefresh, selectedTire, debugMode) are shared
 * across every instance in the process; the double and int fields belong to each instance. No
 * setter checks its range.
 */
public class TpmsSettings {
    private double pressureValue;
    private double tempValue;
    public static int unit;
    public static String label;
    /**
     * Alarm starts off and auto refresh on until changed.
     */
    public static boolean alarmEnabled = false;
    public static boolean autoRefresh = true;
    public static int selectedTire = 0;

    private int tireIndex;
    private int warningLevel;
    private int lowTireLevel;
    private double thresholdValue;
    private double limitValue;
    public static boolean debugMode = false;

    /**
     * Static, so it returns the last unit set by any caller.
     */
    public static int getUnit() {
        return unit;
    }

    public static void setUnit(int aUnit) {
        unit = aUnit;
    }

    public static void setAlarmEnabled(boolean alarm) {
        alarmEnabled = alarm;
    }

    public void setPressureValue(double pressureValue) {
        this.pressureValue = pressureValue;
    }

    public int getTireIndex() {
        return tireIndex;
    }

    public void setTempValue(double temp) {
        tempValue = temp;
    }

    public void setTireIndex(int aTireIndex) {
        tireIndex = aTireIndex;
    }

    public int getWarningLevel() {
        return warningLevel;
    }

    public void setThresholdValue(double aThresholdValue) {
        thresholdValue = aThresholdValue;
    }

    public void setWarningLevel(int aWarningLevel) {
        warningLevel = aWarningLevel;
    }

    public int getLowTireLevel() {
        return lowTireLevel;
    }

    public void setLimitValue(double aLimitValue) {
        limitValue = aLimitValue;
    }

    public void setLowTireLevel(int aLowTireLevel) {
        lowTireLevel = aLowTireLevel;
    }

    public double getPressureValue() {
        return pressureValue;
    }

    public double getTempValue() {
        return tempValue;
    }

    public double getThresholdValue() {
        return thresholdValue;
    }

    public double getLimitValue() {
        return limitValue;
    }
}
