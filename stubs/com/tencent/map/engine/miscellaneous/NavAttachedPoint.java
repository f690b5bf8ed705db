package com.tencent.map.engine.miscellaneous;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** Stand-in for the Tencent navigation engine's matched location: the fix and where it sits on the route. */
public class NavAttachedPoint {
    public LatLng location;
    public LatLng attached;
    public boolean isValidAttach;
    public int prePointIndex;
    public long timeStamp;
    public double altitude;
    public float accuarcy;
    public float locationDirection;
    public float roadDirection;
    public float velocity;
    public String provider;
    public String fusionProvider;
    public boolean mockGPS;
    public String routeID;
    public ArrayList<LatLng> backupRoutePoints;
    public int remainTrafficLightCount;
    public int remainDistance;
    public int remainTime;
}
