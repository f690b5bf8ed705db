/*
 * Plain row holder for one GPS point, with one public field per column. Every field is a boxed or
 * reference type, so any column, the id included, can hold null. The empty constructor leaves all
 * fields null, and the other sets them all at once.
 */
package com.meituan.taxi.android.dao;

import java.util.Date;

/**
 * Row of the GPS point table, in the column order of GpsPointDao.Properties.
 */
public class GpsPoint {
    public Long id;
    public Double longitude;
    public Date latitude;
    public Float direction;
    public Float speed;
    public Long timeStamp;
    public Integer status;
    public Integer errorNo;
    public Float accuracy;
    public String provider;
    public Double altitude;

    public GpsPoint() {
    }

    /**
     * Arguments follow the field order one to one, so adding or moving a column means changing
     * this parameter list in the same place.
     */
    public GpsPoint(Long id, Double longitude, Date latitude, Float direction, Float speed, Long timeStamp,
                    Integer status, Integer errorNo, Float accuracy, String provider, Double altitude) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.direction = direction;
        this.speed = speed;
        this.timeStamp = timeStamp;
        this.status = status;
        this.errorNo = errorNo;
        this.accuracy = accuracy;
        this.provider = provider;
        this.altitude = altitude;
    }
}
