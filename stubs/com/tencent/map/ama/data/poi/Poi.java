package com.tencent.map.ama.data.poi;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** Stand-in for the Tencent navigation SDK's place: its point, id and kind. */
public class Poi {
    public GeoPoint point;
    public String uid;
    public int locationType;
}
