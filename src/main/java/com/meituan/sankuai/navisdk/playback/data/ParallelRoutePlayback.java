/*
 * Records a switch to a parallel route, with its type code, time, point index and location, as a
 * Gson JsonObject for playback.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class ParallelRoutePlayback extends BaseRecordData {
    public int parallelType;
    public long parallelTime;
    public int pointIndex;
    public LocationPlayback parallelLocation;

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("parallelType", this.parallelType);
        jsonObject.addProperty("parallelTime", this.parallelTime);
        jsonObject.addProperty("pointIndex", this.pointIndex);
        // parallelLocation is read without a null check, so it must be set before toJson is called
        // or a NullPointerException is thrown.
        jsonObject.add("parallelLocation", this.parallelLocation.toJson());

        return jsonObject;
    }
}
