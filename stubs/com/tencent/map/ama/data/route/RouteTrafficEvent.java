package com.tencent.map.ama.data.route;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Stand-in for the Tencent navigation SDK's traffic event as the route server sends it. */
public class RouteTrafficEvent {
    public String eventId;
    public int eventType;
    public int informType;
    public int shapeType;
    public int speed;
    public int coorStart;
    public int coorEnd;
    public LatLng startPoint;
    public LatLng endPoint;
    public String msg;
    public long reportTime;
    public String reportUserId;
    public long timeStamp;
    /** Metres. */
    public int length;
    /** Seconds to pass the event. */
    public int passTime;
}
