/*
 * Describes one node of a traffic tree: a named entry with a status, a TrafficCounter of its
 * statistics, its TrafficGroup, child nodes and JSON output. Factory builds the TrafficGroup for a
 * node from its depth and parent node.
 */
package com.meituan.qcs.android.perf.nettraffic;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.perf.nettraffic.bean.TrafficCounter;
import com.meituan.qcs.android.perf.nettraffic.bean.TrafficGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络流量信息
 */
public interface NetTrafficInfo {
    /**
     * 获取信息名
     */
    @NonNull
    String getName();

    /**
     * 获取状态信息
     */
    int getStatus();

    /**
     * 设置已经上报
     */
    void setReported(boolean status);

    /**
     * 获取流量统计信息
     */
    @NonNull
    TrafficCounter getStats();

    /**
     * 获取链路信息
     */
    TrafficGroup getTrafficRecord();

    /**
     * 获取子项信息
     */
    NetTrafficInfo[] getChildren();

    interface Formatter2 {
        String format(String timeMillis);
    }

    JSONObject toJson() throws JSONException;

    /**
     * NetTrafficConfig defaults to a PatternFactory and passes this to TrafficMonitor.
     */
    interface Factory {
        /**
         * 根据深度来创建组
         */
        TrafficGroup create(int depth, NetTrafficInfo parent);
    }
}
