package com.alrorex.android.navigation.settings.model;

import java.util.Date;

/**
 * One location fix of a device, as DatabaseHelper queues it and ProtocolFormatter reports it.
 */
public class Position {

    /**
     * Row id of the queued copy; TrackingRepository deletes the sent position by this id.
     */
    private long id;
    private String deviceId;
    /**
     * Time of the fix itself, not the time it was queued or sent.
     */
    private Date time;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Speed in metres per second, as the platform Location gives it.
     */
    private double speed;
    /**
     * Course in degrees, from the fix's bearing.
     */
    private double course;
    /**
     * Accuracy radius in metres.
     */
    private double accuracy;
    /**
     * Battery percent 0 to 100, left at 0 when no battery broadcast is available.
     */
    private double battery;
    private int satellites;
    private double hdop;
    private String cell;
    private String wifi;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getBattery() {
        return battery;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public double getHdop() {
        return hdop;
    }

    public void setHdop(double hdop) {
        this.hdop = hdop;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
