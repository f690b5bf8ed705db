/*
 * Collects the outcome of starting capture for one voiceId: whether the start succeeded, the
 * reasons it failed and whether no data arrived. toString renders all four fields.
 */
package com.meituan.rtmp.base.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 采集流程数据持有对象
 */
public class RecordCaptureInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String voiceId;
    // 是否开启采集成功
    public boolean isStartSuccessed;
    // 开启采集失败原因
    public Set<String> startFailReasons;
    // 是否未采集到数据
    public boolean isCaptureNoData;

    public RecordCaptureInfo(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "cb6db6f19aaa69177e71876d97c369db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "cb6db6f19aaa69177e71876d97c369db");
            return;
        }
        this.voiceId = voiceId;
        // Both flags start false, so a new object reads as not started and not empty of data.
        this.isStartSuccessed = false;
        // A HashSet, so a failure reason added twice is kept once, and the order toString prints
        // is not fixed.
        this.startFailReasons = new HashSet<>();
        this.isCaptureNoData = false;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17a20913b3b9e73a8029ab58490045f1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17a20913b3b9e73a8029ab58490045f1");
        }
        return "RecordCaptureInfo{" +
                "voiceId='" + voiceId + '\'' +
                ", isStartSuccessed='" + isStartSuccessed +
                ", isCaptureNoData='" + isCaptureNoData +
                ", startFailReasons='" + startFailReasons + '\'' +
                '}';
    }
}
