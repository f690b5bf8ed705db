/*
 * Per-stream traffic statistics prepared for Gson, with each field mapped to a snake_case JSON key
 * through @SerializedName.
 */
package com.meituan.rtmp.base.report;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 实时流统计模型
 */
public final class TrafficReportModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JSON key comes from this annotation, not from the field name, so renaming the field
     * leaves the key unchanged, while editing the annotation changes it.
     */
    @SerializedName("current_stream_id")
    public String currentStreamID;
    @SerializedName("up_stream_traffic")
    public long upStreamTraffic;
    @SerializedName("down_stream_traffic")
    public long downStreamTraffic;
    @SerializedName("sntp_timestamp")
    public long sntpTimestamp;
    @SerializedName("upload_type")
    public int uploadType;
    @SerializedName("count")
    public int count;

    public TrafficReportModel(String currentStreamID, int uploadType) {
        if (PatchProxy.isSupport(new Object[]{currentStreamID, new Integer(uploadType)}, this, changeQuickRedirect, false, "1b26ffec95244cffd0e923592d2cb03f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentStreamID, new Integer(uploadType)}, this, changeQuickRedirect, false, "1b26ffec95244cffd0e923592d2cb03f");
            return;
        }
        this.currentStreamID = currentStreamID;
        this.uploadType = uploadType;
        // count starts at 1, so a new model stands for one sample; the traffic and timestamp
        // fields stay 0 until assigned.
        this.count = 1;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75fa173c5a0d027118b70867ba749fdd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75fa173c5a0d027118b70867ba749fdd");
        }
        // Leaves out downStreamTraffic and sntpTimestamp, so log output shows only upstream
        // traffic, the stream id, the upload type and the count.
        return "TrafficReportModel{" +
                "upStreamTraffic=" + upStreamTraffic +
                ", currentStreamID='" + currentStreamID + '\'' +
                ", uploadType=" + uploadType +
                ", count=" + count +
                '}';
    }
}
