package com.meituan.android.mrn.utils;

/**
 * The analytics tags of the page on screen (its stid and ct_poi), as the statistics module sets them.
 */
public class PageTagHolder {

    private static volatile String stid;
    private static volatile String ctPoi;

    public static void setStid(String value) {
        stid = value;
    }

    public static String getStid() {
        return stid;
    }

    public static void setCtPoi(String value) {
        ctPoi = value;
    }

    public static String getCtPoi() {
        return ctPoi;
    }
}
