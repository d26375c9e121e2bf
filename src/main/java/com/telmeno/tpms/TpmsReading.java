package com.telmeno.tpms;

// 胎压读取类
public class TpmsReading {
    /**
     * TpmsDataFetchThread treats code as the tire position, 1 to 4, and text as that tire's id,
     * skipping "0". Setters store values as given.
     */
    private int code;
    private String text;
    private int status;
    private double pressure;
    /**
     * The limits and flags are ints while pressure is a double. Nothing here checks that minValue
     * is below maxValue.
     */
    private int maxValue;
    private int minValue;
    private int lowFlag;
    private int highFlag;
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

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public double getPressure() {
        return pressure;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setLowFlag(int lowFlag) {
        this.lowFlag = lowFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setHighFlag(int highFlag) {
        this.highFlag = highFlag;
    }

    public int getLowFlag() {
        return lowFlag;
    }

    public void setErrorFlag(int errorFlag) {
        this.errorFlag = errorFlag;
    }

    public int getHighFlag() {
        return highFlag;
    }

    public int getErrorFlag() {
        return errorFlag;
    }
}
