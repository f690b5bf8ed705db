/*
 * A Room table row holding traffic totals for one date and one network code, keyed by both
 * together. The constructor flattens a DailyTraffic into these columns, storing its detail as JSON
 * text. Rows read back from the database come through the empty constructor, with fields filled in
 * directly.
 */
package com.meituan.qcs.android.perf.nettraffic.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;

import org.json.JSONException;

@Entity(tableName = "NetTraffic",
        primaryKeys = {"date", "network"}
)
public class NetTrafficEntity {

    @ColumnInfo(name = "date")
    @NonNull
    public String date;
    @ColumnInfo(name = "network")
    @NonNull
    public int network;
    @ColumnInfo(name = "timeLength")
    public long timeLength = 0;
    @ColumnInfo(name = "content")
    public String content;

    public NetTrafficEntity() {
    }

    // Throws IllegalArgumentException for a null traffic or a null key. It passes on the
    // JSONException that building the detail JSON can raise. The network enum is stored as its int
    // value, and the total goes into timeLength.
    public NetTrafficEntity(DailyTraffic traffic) throws JSONException {
        if (traffic == null || traffic.getKey() == null) {
            throw new IllegalArgumentException();
        }
        date = traffic.getDate();
        network = traffic.getNetworkType().getValue();
        timeLength = traffic.getTotal();
        content = traffic.getDetail().toJson().toString();
    }
}
