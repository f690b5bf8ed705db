/*
 * Carries one message record with its time, latitude and longitude, text and index, flattened into
 * a Gson JsonObject of five properties.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class TTSMsgExtra extends BaseRecordData {
    public long time;
    public double lat;
    public double lng;
    public String msg;
    public int index;

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("time", this.time);
        jsonObject.addProperty("lat", this.lat);
        jsonObject.addProperty("lng", this.lng);
        // A null msg is stored as JSON null by Gson's addProperty instead of being skipped.
        jsonObject.addProperty("msg", this.msg);
        jsonObject.addProperty("index", this.index);

        return jsonObject;
    }
}
