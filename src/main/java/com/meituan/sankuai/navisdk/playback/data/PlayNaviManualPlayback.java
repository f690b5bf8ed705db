/*
 * Records one manual click event with its time, success flag, point index and location, serialized
 * to a Gson JsonObject.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class PlayNaviManualPlayback extends BaseRecordData {
    public long clickTime;
    public boolean result;
    public int pointIndex;
    public LocationPlayback location;

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("clickTime", this.clickTime);
        jsonObject.addProperty("result", this.result);
        jsonObject.addProperty("pointIndex", this.pointIndex);
        // Unlike the optional objects in other records, location must be non-null here, because
        // toJson dereferences it directly.
        jsonObject.add("location", this.location.toJson());

        return jsonObject;
    }
}
