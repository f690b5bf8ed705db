/*
 * Holds one recording's voice-activity report: its id, start and end timestamps, and a list of
 * speech intervals. The @SerializedName keys match the field names, so Gson output uses those
 * names when VadDetector sends the object through IVadApi.reportVadResult.
 * VadDetector.buildVadBean creates it after validating the id and times. The nested VadRes entries
 * are built and merged in VadDetector.buildVadList.
 */
package com.meituan.qcs.r.module.xvoice.vad;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VadBean {

    /**
     * Static hook given to every PatchProxy check in this class. When isSupport accepts it, the
     * method hands its boxed arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 录音id
    @SerializedName("voiceId")
    public String voiceId;
    // 录音起始时间戳
    @SerializedName("startTime")
    public long startTime;
    // 录音结束时间戳
    @SerializedName("endTime")
    public long endTime;
    // 检测结果
    @SerializedName("vadList")
    public List<VadRes> vadList;

    public VadBean(String voiceId, long startTime, long endTime, List<VadRes> vadList) {
        // Primitives are boxed so the patch dispatch receives all four constructor arguments in
        // one Object array.
        Object[] objArr = {voiceId, new Long(startTime), new Long(endTime), vadList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the early return leaves every field at its default,
        // null or 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7aa1132b5dd1f8b81392a3c042b994c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7aa1132b5dd1f8b81392a3c042b994c");
            return;
        }
        // References are stored as passed, with no copy and no checks. The empty-id and
        // non-positive-time checks happen in VadDetector.buildVadBean before construction.
        this.voiceId = voiceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.vadList = vadList;
    }

    //打印VadBean对象时调用的方法。
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41ac286fc72b3f3e9675b54ac9994e5c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41ac286fc72b3f3e9675b54ac9994e5c");
        }
        // Logger.trace in VadDetector.reportResults calls this through string concatenation. The
        // vadList part prints each entry via VadRes.toString.
        return "VadBean{voiceId='" + this.voiceId + "'" + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", vadList=" + this.vadList + '}';
    }

    /**
     * One speech interval, copied from an SDK VadSegment's start and end. Its fields are public
     * and mutable because buildVadList extends endOffset in place when it folds the next segment
     * into this one.
     */
    static class VadRes {

        public static ChangeQuickRedirect changeQuickRedirect;
        // 起始时间偏移
        @SerializedName("startOffset")
        public long startOffset;
        // 结束时间偏移
        @SerializedName("endOffset")
        public long endOffset;

        public VadRes(long startOffset, long endOffset) {
            Object[] objArr = {new Long(startOffset), new Long(endOffset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "875924000e5cca18ac6a34d9d6adfb96", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "875924000e5cca18ac6a34d9d6adfb96");
                return;
            }
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        //打印VadRes对象时调用的方法。
        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0196c1f8253b7bb02c4b614b1ded834d", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0196c1f8253b7bb02c4b614b1ded834d");
            }
            // Same format as the outer toString, so a traced VadBean shows each interval as
            // startOffset/endOffset pairs.
            return "VadRes{startOffset=" + this.startOffset + ", endOffset=" + this.endOffset + '}';
        }
    }
}
