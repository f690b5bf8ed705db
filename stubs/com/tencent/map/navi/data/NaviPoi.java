package com.tencent.map.navi.data;

/** Stand-in for the Tencent navigation SDK's place to navigate from, to or through. */
public class NaviPoi {
    private double latitude;
    private double longitude;
    private String poiId;
    private String poiName;
    private int searchNaviPoiType;

    public NaviPoi(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public NaviPoi(double latitude, double longitude, String poiId) {
        this(latitude, longitude);
        this.poiId = poiId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getSearchNaviPoiType() {
        return searchNaviPoiType;
    }

    public void setSearchNaviPoiType(int searchNaviPoiType) {
        this.searchNaviPoiType = searchNaviPoiType;
    }
}
