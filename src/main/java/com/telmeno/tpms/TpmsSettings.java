package com.telmeno.tpms;

/**
 * Keeps tire alarm limits and display units. Front and rear pressure limits, the pressure and
 * temperature units and the temperature maximum belong to each instance. A set of static fields is
 * shared by all code in the process. No setter checks ranges or order, so a minimum above its
 * maximum is stored as given.
 */
public class TpmsSettings {
    private double frontPressureMax;
    private double frontPressureMin;
    /**
     * Static, so one value is shared by every caller and is separate from the per-instance
     * pressureUnit and temperatureUnit.
     */
    public static int unit;
    /**
     * Has no accessor here and stays null until assigned.
     */
    public static String label;
    /**
     * Alarms start off, auto refresh starts on, and tire selection starts at index 0.
     */
    public static boolean alarmEnabled = false;
    public static boolean autoRefresh = true;
    public static int selectedTire = 0;

    /**
     * Instance fields default to 0 until their setters run.
     */
    private int pressureUnit;
    private int temperatureUnit;
    private int temperatureMax;
    private double rearPressureMax;
    private double rearPressureMin;
    /**
     * Starts false and is written directly, as it has no setter.
     */
    public static boolean debugMode = false;

    public static int getUnit() {
        return unit;
    }

    /**
     * Changes the shared value for every reader at once.
     */
    public static void setUnit(int aUnit) {
        unit = aUnit;
    }

    public static void setAlarmEnabled(boolean alarm) {
        alarmEnabled = alarm;
    }

    public void setFrontPressureMax(double frontPressureMax) {
        this.frontPressureMax = frontPressureMax;
    }

    public int getPressureUnit() {
        return pressureUnit;
    }

    public void setFrontPressureMin(double aFrontPressureMin) {
        frontPressureMin = aFrontPressureMin;
    }

    public void setPressureUnit(int aPressureUnit) {
        pressureUnit = aPressureUnit;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setRearPressureMax(double aRearPressureMax) {
        rearPressureMax = aRearPressureMax;
    }

    public void setTemperatureUnit(int aTemperatureUnit) {
        temperatureUnit = aTemperatureUnit;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public void setRearPressureMin(double aRearPressureMin) {
        rearPressureMin = aRearPressureMin;
    }

    public void setTemperatureMax(int aTemperatureMax) {
        temperatureMax = aTemperatureMax;
    }

    public double getFrontPressureMax() {
        return frontPressureMax;
    }

    public double getFrontPressureMin() {
        return frontPressureMin;
    }

    public double getRearPressureMax() {
        return rearPressureMax;
    }

    public double getRearPressureMin() {
        return rearPressureMin;
    }
}
