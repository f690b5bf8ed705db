/*
 * Records one capture node as a start time, an end time and the duration between them. The
 * constructor sets start and end to the same e.b() value, so duration stays 0 until one of the
 * updateEndTime overloads runs. AudioQualityReporter.reportNode then reads type, reason, duration
 * and isEndTimeReliable.
 */
package com.meituan.rtmp.base.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 语音采集的指标信息
 */
public class NodeInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String voiceId;

    public String type;//埋点类型

    public long start;//开始时间

    public long end;//结束时间

    /**
     * The constructor sets this to true and nothing in this class sets it to false; reportNode
     * drops any node where it is false.
     */
    public boolean isEndTimeReliable;// 结束时间是否可靠

    public long duration;//时长

    public String reason;//异常原因


    public NodeInfo(String voiceId, String type, String reason) {
        if (PatchProxy.isSupport(new Object[]{voiceId, type, reason}, this, changeQuickRedirect, false, "7602eec30d41ef80065579cd6c602e20",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, type, reason}, this, changeQuickRedirect, false, "7602eec30d41ef80065579cd6c602e20");
            return;
        }
        this.isEndTimeReliable = true;
        this.voiceId = voiceId;
        this.type = type;
        this.end = this.start = com.meituan.android.time.e.b();
        this.reason = reason;
    }

    public NodeInfo(String voiceId, String type) {
        // Passes an empty reason, which reportMissing would put into its key as a trailing -{}.
        this(voiceId, type, "");
        if (PatchProxy.isSupport(new Object[]{voiceId, type}, this, changeQuickRedirect, false, "f00fd4b29a6f75d06bf97893f3e55892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, type}, this, changeQuickRedirect, false, "f00fd4b29a6f75d06bf97893f3e55892");
        }
    }

    public void updateEndTime() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "82ffac27364a673388efa3d8575ca8fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "82ffac27364a673388efa3d8575ca8fc");
            return;
        }
        this.end = com.meituan.android.time.e.b();
        // Duration is end minus start; a start of 1000 and an end of 1500 give 500.
        this.duration = this.end - this.start;
    }

    public void updateEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{endTime}, this, changeQuickRedirect, false, "3beb4ac583588c1abd0606aad2ceeaa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{endTime}, this, changeQuickRedirect, false, "3beb4ac583588c1abd0606aad2ceeaa3");
            return;
        }
        // Takes an explicit end instead of reading e.b(); a value below start gives a negative
        // duration.
        this.end = endTime;
        this.duration = endTime - this.start;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b7c8d1061df9eddc9fd77f61a7e7e00", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b7c8d1061df9eddc9fd77f61a7e7e00");
        }
        return "NodeInfo{" +
                "voiceId='" + voiceId + '\'' +
                ", type='" + type + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", duration=" + duration +
                ", reason='" + reason + '\'' +
                '}';
    }
}
