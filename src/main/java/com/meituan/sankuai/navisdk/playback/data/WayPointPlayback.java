/*
 * Records one waypoint event, such as an arrival, deletion or addition given by the type
 * constants. It holds the time, the waypoint's index and name, the route point index, the location
 * and the current waypoint list, and serializes them into a Gson JsonObject.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

import java.util.List;

@Keep
public class WayPointPlayback extends BaseRecordData {
    public static final int ARRIVE_WAYPOINT = 1;
    public static final int DELETE_WAYPOINT = 2;
    public static final int APPEND_WAYPOINT = 3;

    /**
     * 记录当前时间
     */
    public long time;
    /**
     * 0：默认，1：到达途径点，2：删除途径点，3：增加途径点
     */
    public int type;
    public int wayPointIndex;
    public String wayPointName;
    public int pointIndex;
    /**
     * Accepts a list of any NaviPoint subtype; each element supplies its own toJson.
     */
    public List<? extends NaviPoint> mWayPointList;
    public LocationPlayback location;

    @Override
    public JsonObject toJson() {

        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("time", this.time);
        rootObject.addProperty("type", this.type);
        rootObject.addProperty("wayPointIndex", this.wayPointIndex);
        rootObject.addProperty("wayPointName", this.wayPointName);
        rootObject.addProperty("pointIndex", this.pointIndex);
        // location is serialized unconditionally, so it must be set before toJson is called.
        rootObject.add("location", this.location.toJson());

        // A null or empty list adds no mWayPointList key at all rather than an empty array.
        if (mWayPointList != null && mWayPointList.size() > 0) {
            JsonArray waypoints = new JsonArray();
            for (NaviPoint naviPoint: mWayPointList) {
                waypoints.add(naviPoint.toJson());
            }
            rootObject.add("mWayPointList", waypoints);
        }
        return rootObject;
    }
}
