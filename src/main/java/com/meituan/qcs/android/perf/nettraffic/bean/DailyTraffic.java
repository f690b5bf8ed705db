/*
 * Holds one day's traffic for one network type: a yyyyMMdd date, a running total, and an optional
 * TrafficSummary tree of per-item detail. A record is identified by a key built from its date and
 * network type, and accumulate sums totals and merges details only between records with equal
 * keys. An instance is created either fresh for the current day or from a stored NetTrafficEntity,
 * and toJson writes it back out.
 */
package com.meituan.qcs.android.perf.nettraffic.bean;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.database.NetTrafficEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一天内, 每一种网络的流量情况统计
 */
public class DailyTraffic {

    private String date;

    private NetworkType networkType;

    private String key;

    private long total = 0;

    /**
     * 该天内, 每一种网络明细(可以为空)
     */
    private TrafficSummary detail;

    public DailyTraffic(NetworkType networkType) {
        if (networkType == null) {
            throw new IllegalArgumentException();
        } else {
            // SimpleDateFormat uses the device's default time zone here, so the day boundary
            // follows local time.
            date = new SimpleDateFormat("yyyyMMdd").format(new Date(com.meituan.android.time.e.b()));
            this.networkType = networkType;
        }

        key = buildKey();
    }

    public DailyTraffic(@NonNull NetTrafficEntity entity) throws JSONException {
        date = entity.date;

        networkType = NetworkType.fromValue(entity.network);
        key = buildKey();
        // The entity's timeLength field carries the total, matching the "timeLength" key written
        // by toJson.
        total = entity.timeLength;
        if (entity.content != null) {
            JSONObject jo = new JSONObject(entity.content);
            // A malformed content string makes the JSONObject constructor throw out of this
            // constructor, but a JSONException raised inside TrafficSummary is caught and leaves
            // detail null.
            try {
                detail = new TrafficSummary(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public String getDate() {
        return date;
    }

    public NetworkType getNetworkType() {
        return this.networkType;
    }

    public String getKey() {
        return key;
    }

    public NetTrafficInfo getDetail() {
        return detail;
    }

    private String buildKey() {
        // Yields "<date>-<networkType>-", so two records share a key only when both the day and
        // the network match.
        return date + '-' + networkType + '-';
    }

    public boolean isSameKey(DailyTraffic n) {
        if (n == null) return false;
        return this.getKey().equals(n.getKey());
    }

    public void addDetail(TrafficSummary s) {
        if (s != null) {
            // The empty summary is created lazily so that a record without stored detail can still
            // take new detail.
            if(detail==null){
                detail = new TrafficSummary(0,0);
            }
            this.detail.merge(s);
        }
    }

    public void accumulate(DailyTraffic n) {
        // A null record, or one for another day or network, is ignored.
        if (isSameKey(n)) {
            this.total += n.total;
            if (detail == null) {
                detail = new TrafficSummary(0, 0);
            }
            this.detail.merge(n.detail);
        }
    }

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", date);
        json.put("network", networkType.name());
        json.put("timeLength", total);
        if (detail != null) {
            json.put("traffic", detail.toJson());
        }

        return json.toString();
    }

}
