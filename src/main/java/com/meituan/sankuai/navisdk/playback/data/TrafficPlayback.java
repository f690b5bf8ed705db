/*
 * Records one traffic-data request: when it was sent and answered, the response as Base64 text,
 * the route point index, a result code, and optionally the error and the route options. toJson
 * always writes the scalar fields and nests the error and options only when they are set.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class TrafficPlayback extends BaseRecordData {
    /**
     * 交通数据发起请求时间
     */
    public long trafficDataStartTime;
    /**
     * 交通数据返回时间
     */
    public long trafficDataBackTime;
    /**
     * base64编码的交通数据
     */
    public String trafficDataBase64;
    public int pointIndex;
    public int result;

    public NaviError error;
    public NaviRouteOptions naviRouteOptions;

    @Override
    public JsonObject toJson() {
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("trafficDataStartTime", this.trafficDataStartTime);
        rootObject.addProperty("trafficDataBackTime", this.trafficDataBackTime);
        rootObject.addProperty("trafficDataBase64", this.trafficDataBase64);
        rootObject.addProperty("pointIndex", this.pointIndex);
        rootObject.addProperty("result", this.result);
        // A null error or null route options are left out entirely rather than written as JSON
        // null, so readers must treat both keys as optional.
        if (this.error != null) {
            rootObject.add("error", error.toJson());
        }
        if (this.naviRouteOptions != null) {
            rootObject.add("naviRouteOptions", naviRouteOptions.toJson());
        }
        return rootObject;
    }
}
