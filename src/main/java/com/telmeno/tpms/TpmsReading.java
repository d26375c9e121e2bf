package com.telmeno.tpms;

// 胎压读取类
public class TpmsReading {
    /**
     * TpmsDataFetchThread treats code as the tire position, 1 to 4, and sensorId as its ID,
     * skipping "0". Setters store values as given.
     */
    private int code;
    private String sensorId;
    private int status;
    private double pressure;
    /**
     * The temperature and the status fields are ints while pressure is a double. Nothing here
     * checks their ranges.
     */
    private int temperatureStatus;
    private int temperature;
    private int pressureStatus;
    private int batteryStatus;
    private int errorFlag;

    public int getCode() {
        return code;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public double getPressure() {
        return pressure;
    }

    public void setTemperatureStatus(int temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTemperatureStatus() {
        return temperatureStatus;
    }

    public void setPressureStatus(int pressureStatus) {
        this.pressureStatus = pressureStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getPressureStatus() {
        return pressureStatus;
    }

    public void setErrorFlag(int errorFlag) {
        this.errorFlag = errorFlag;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public int getErrorFlag() {
        return errorFlag;
    }
}
