/*
 * Callback contract for a location strategy: an implementation delivers each position to
 * onLocation, tagged with its coordinate system, and stop ends locating.
 */
package com.meituan.msi.location;

/**
 * 定位策略
 */
public interface LocationLoader {
    /**
     * The coordType strings that onLocation documents as its formats.
     */
    String COORD_TYPE_WGS84 = "wgs84";
    String COORD_TYPE_GCJ02 = "gcj02";

    int LOCATION_CODE_0 = 0;
    int LOCATION_CODE_1 = 1;
    int LOCATION_CODE_2 = 2;
    int LOCATION_CODE_3 = 3;
    int LOCATION_CODE_4 = 4;
    int LOCATION_CODE_5 = 5;
    int LOCATION_CODE_6 = 6;
    int LOCATION_CODE_7 = 7;
    int LOCATION_CODE_8 = 8;
    int LOCATION_CODE_9 = 9;
    int LOCATION_CODE_10 = 10;


    /**
     * 返回loader的定位结果
     *
     * @param bdLocation 定位结果
     * @param coordType  定位格式：wgs84，gcj02
     */
    void onLocation(LocationInfo bdLocation, String coordType);

    /**
     * 停止定位
     */
    void stop();

}
