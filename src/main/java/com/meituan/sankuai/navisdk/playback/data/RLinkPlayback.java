/*
 * Records one request and response exchange for an rLink payload: start and return times, the
 * payload as a Base64 string, result code, point index, and optional error and route options.
 * toJson writes them to a Gson JsonObject in the same shape as the route-search record, without
 * session or way points.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class RLinkPlayback extends BaseRecordData {
    public long rLinkStartTime;
    public long rLinkBackTime;
    public String rLinkBase64Str;
    public int result;
    public int pointIndex;
    public NaviError error;
    public NaviRouteOptions naviRouteOptions;

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("rLinkStartTime", this.rLinkStartTime);
        jsonObject.addProperty("rLinkBackTime", this.rLinkBackTime);
        jsonObject.addProperty("rLinkBase64Str", this.rLinkBase64Str);
        jsonObject.addProperty("pointIndex", this.pointIndex);
        jsonObject.addProperty("result", this.result);

        // error and naviRouteOptions are omitted rather than written as null when absent.
        if (this.error != null) {
            jsonObject.add("error", this.error.toJson());
        }

        if (this.naviRouteOptions != null) {
            jsonObject.add("naviRouteOptions", this.naviRouteOptions.toJson());
        }

        return jsonObject;
    }
}
