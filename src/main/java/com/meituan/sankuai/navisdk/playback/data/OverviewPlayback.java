/*
 * Records one map-overview toggle for playback: whether overview is on, its time, point index,
 * animation and recover times, and the location at that moment, all serialized to a Gson
 * JsonObject.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class OverviewPlayback extends BaseRecordData {
    public boolean overview;
    public long overviewTime;
    public int pointIndex;
    public int animTime;
    public LocationPlayback overviewLocation;
    public int recoverTime;

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("overview", this.overview);
        jsonObject.addProperty("overviewTime", this.overviewTime);
        jsonObject.addProperty("pointIndex", this.pointIndex);
        jsonObject.addProperty("animTime", this.animTime);
        jsonObject.addProperty("recoverTime", this.recoverTime);

        // The location is optional, and its key is omitted when it is null.
        if (this.overviewLocation != null) {
            jsonObject.add("overviewLocation", this.overviewLocation.toJson());
        }

        return jsonObject;
    }
}
