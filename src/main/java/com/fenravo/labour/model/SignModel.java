/*
 * Plain data holder for one clock-in record. It carries the clock date and local time, result
 * text, addressResult, clockRulesInfo, a face feature string, work type, and the
 * lonStandart/latStandart pair with a radius. Apart from getTime, every member is a plain getter
 * or setter with no checks. getTime is the only derived value: it joins the date and time text and
 * parses it through TimeUtils.
 */
package com.fenravo.labour.model;

import com.fenravo.labour.utils.TimeUtils;

import java.util.Date;

/**
 * <p>描述：签到</p>
 */
public class SignModel {
    /**
     * clockDate and localTime are kept as separate strings and only combined in getTime.
     */
    private String clockDate;
    private String describe;
    private String clockDateResult;
    private int addressResult;
    private SignResultModel clockRulesInfo;
    private String faceFeature;
    private String workType;
    private int radius;
    private double lonStandart;
    private double latStandart;
    private String localTime;

    public double getLonStandart() {
        return lonStandart;
    }

    public void setLonStandart(double lonStandart) {
        this.lonStandart = lonStandart;
    }

    public double getLatStandart() {
        return latStandart;
    }

    public void setLatStandart(double latStandart) {
        this.latStandart = latStandart;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public int getAddressResult() {
        return addressResult;
    }

    public void setAddressResult(int addressResult) {
        this.addressResult = addressResult;
    }

    public String getClockDateResult() {
        return clockDateResult;
    }

    public void setClockDateResult(String clockDateResult) {
        this.clockDateResult = clockDateResult;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public SignResultModel getClockRulesInfo() {
        return clockRulesInfo;
    }

    public void setClockRulesInfo(SignResultModel clockRulesInfo) {
        this.clockRulesInfo = clockRulesInfo;
    }

    public String getFaceFeature() {
        return faceFeature;
    }

    public void setFaceFeature(String faceFeature) {
        this.faceFeature = faceFeature;
    }

    /**
     * Builds the parse input as clockDate, one space, then localTime, e.g. "D" and "T" give "D T".
     * A null field is concatenated as the text "null".
     */
    public Date getTime() {
        try {
            return TimeUtils.string2Date(clockDate + " " + localTime);
        } catch (Exception e) {
            return null;
        }
    }
}
