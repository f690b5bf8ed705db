/*
 * Holds one recorded route-search event for playback: request and response times, the route as a
 * Base64 string, result code, session, way points, selected route id and options. toJson,
 * overriding BaseRecordData, turns these into a Gson JsonObject, and getWayPointName builds one
 * label from the way points.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

import java.util.List;

@Keep
public class NaviPathPlayback extends BaseRecordData {
    public long routeSearchStartTime;
    public long routeSearchBackTime;
    public String naviPathBase64Str;
    public int result;
    public String sessionId;
    public List<? extends NaviPoint> wayPoints;
    public NaviError error;
    public long routeSelectTime;
    public long selectedId;
    public int pointIndex;
    public NaviRouteOptions naviRouteOptions;

    /**
     * Joins each way point's name with no separator, so names A and B give AB; a null or empty
     * list gives the empty string rather than null.
     */
    public String getWayPointName() {
        if (this.wayPoints == null || this.wayPoints.size() == 0) {
            return "";
        }

        StringBuilder wName = new StringBuilder();
        for (NaviPoint p : this.wayPoints) {
            wName.append(p.getPointName());
        }

        return wName.toString();
    }

    @Override
    public JsonObject toJson() {
        // Scalar fields are always written; a null sessionId or naviPathBase64Str is stored as
        // JSON null by Gson's addProperty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sessionId", this.sessionId);
        jsonObject.addProperty("routeSearchStartTime", this.routeSearchStartTime);
        jsonObject.addProperty("routeSearchBackTime", this.routeSearchBackTime);
        jsonObject.addProperty("naviPathBase64Str", this.naviPathBase64Str);
        jsonObject.addProperty("routeSelectTime", this.routeSelectTime);
        jsonObject.addProperty("selectedId", this.selectedId);
        jsonObject.addProperty("pointIndex", this.pointIndex);
        jsonObject.addProperty("result", this.result);

        // Nested objects are added only when present, so readers must treat error, wayPoints and
        // naviRouteOptions as optional keys.
        if (this.error != null) {
            jsonObject.add("error", this.error.toJson());
        }

        // An empty list is left out just like null, so an empty wayPoints array is never written.
        if (this.wayPoints != null && this.wayPoints.size() > 0) {
            JsonArray array = new JsonArray();
            for (NaviPoint p : this.wayPoints) {
                array.add(p.toJson());
            }
            jsonObject.add("wayPoints", array);
        }
        if (this.naviRouteOptions != null) {
            jsonObject.add("naviRouteOptions", this.naviRouteOptions.toJson());
        }

        return jsonObject;
    }
}
