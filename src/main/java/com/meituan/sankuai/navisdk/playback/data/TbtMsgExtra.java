/*
 * Holds one recorded turn-by-turn message with its time, position, text and extra data, and turns
 * it into a Gson JsonObject for the recording. The constructor fills every field except index,
 * which stays 0 until it is assigned from outside.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

@Keep
public class TbtMsgExtra extends BaseRecordData {
    //消息类型
    public String type;
    //数据时间
    public long time;
    //纬度
    public double lat;
    //经度
    public double lng;
    //数据内容
    public String msg;
    //额外信息
    public String extra;
    //数据索引
    public int index;

    public TbtMsgExtra(String type, long time, double lat, double lng, String msg, String extra) {
        this.type = type;
        this.time = time;
        this.lat = lat;
        this.lng = lng;
        this.msg = msg;
        this.extra = extra;
    }

    /**
     * Builds a new LatLng from lat and lng on each call, so later changes to those fields show up
     * on the next call.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        // The text form leaves out extra, while toJson writes it.
        return "TbtMsgPlayback{" +
                "type=" + type +
                ", time=" + time +
                ", lat=" + lat +
                ", lng=" + lng +
                ", msg='" + msg + '\'' +
                ", index=" + index +
                '}';
    }

    @Override
    public JsonObject toJson() {
        // Writes all seven fields, including index and extra; a null type, msg or extra is added
        // by Gson as JSON null.
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("type", this.type);
        rootObject.addProperty("time", this.time);
        rootObject.addProperty("lat", this.lat);
        rootObject.addProperty("lng", this.lng);
        rootObject.addProperty("msg", this.msg);
        rootObject.addProperty("extra", this.extra);
        rootObject.addProperty("index", this.index);
        return rootObject;
    }
}
