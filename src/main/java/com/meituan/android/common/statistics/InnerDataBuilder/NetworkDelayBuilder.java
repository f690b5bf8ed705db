/*
 * Times the latest network report attempt and adds its duration and retry count to a statistics
 * payload. recordReportStartTime lazily creates one ReportTimeEntry and updates its start time and
 * retry counter, resetting the duration to -1. recordReportEndTime then fills in the duration only
 * when reporting is enabled and the end time is after the start. onProcessData writes "net_time"
 * and "net_retry" only while that duration is valid. The values are not cleared after writing, so
 * later payloads repeat them until the next start; none of this state is synchronized.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the duration and retry count of the last network report
 *
 */
public class NetworkDelayBuilder extends BaseBuilder {
    /**
     * Patch redirect slot; a patch found by PatchProxy.isSupport is run by accessDispatch instead
     * of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LAST_REPORT_DURATION_STATICS_NAME = "net_time";
    private static final String REPORT_RETRY_TIMES_STATICS_NAME = "net_retry";
    /**
     * Null until the first recordReportStartTime; after that the same entry is reused for every
     * attempt.
     */
    private ReportTimeEntry mCurReportTimeEntry;

    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static NetworkDelayBuilder instance = new NetworkDelayBuilder();

        public Holder() {
        }
    }

    /**
     * Non-static inner class, so the outer instance is passed to PatchProxy as the constructor
     * argument.
     */
    private class ReportTimeEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long mCurReportStartTime;
        public int mCurReportRetryTimes;
        /**
         * Set to -1 at each start to mean "not finished"; isValidTime rejects it, so an unfinished
         * attempt is never reported.
         */
        public long mLastReportDuration;

        public ReportTimeEntry() {
            if (PatchProxy.isSupport(new Object[]{NetworkDelayBuilder.this}, this, changeQuickRedirect, false, "471570e80b377ad5e73df6de6aeb6415", 4611686018427387904L, new Class[]{NetworkDelayBuilder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{NetworkDelayBuilder.this}, this, changeQuickRedirect, false, "471570e80b377ad5e73df6de6aeb6415", new Class[]{NetworkDelayBuilder.class}, Void.TYPE);
                return;
            }
            this.mCurReportStartTime = 0L;
            this.mCurReportRetryTimes = 0;
            this.mLastReportDuration = 0L;
        }

        /**
         * Example: update(1000, false) sets retries to 0, update(1500, true) raises them to 1,
         * update(2000, true) to 2, and the next non-retry start resets them to 0.
         */
        public void update(long startTime, boolean isRetry) {
            if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e677a41d1fb761d44e42f88ea36fdd5e", 4611686018427387904L, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e677a41d1fb761d44e42f88ea36fdd5e", new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.mCurReportStartTime = startTime;
            this.mLastReportDuration = -1L;
            if (isRetry) {
                this.mCurReportRetryTimes++;
            } else {
                this.mCurReportRetryTimes = 0;
            }
        }
    }

    public static NetworkDelayBuilder getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ae11387f997690af657116c2cdd27574", 4611686018427387904L, new Class[0], NetworkDelayBuilder.class) ? (NetworkDelayBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ae11387f997690af657116c2cdd27574", new Class[0], NetworkDelayBuilder.class) : Holder.instance;
    }

    public NetworkDelayBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d8efae9a77d42968e6d94baf4e53e56", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d8efae9a77d42968e6d94baf4e53e56", new Class[0], Void.TYPE);
            return;
        }
        this.mCurReportTimeEntry = null;
    }

    /**
     * Accepts only strictly positive values below Long.MAX_VALUE, so the 0 and -1 sentinels both
     * fail.
     */
    private boolean isValidTime(long time) {
        return PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "a1f4e2b5baf4573d9a8def641020d062", 4611686018427387904L, new Class[]{Long.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "a1f4e2b5baf4573d9a8def641020d062", new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue() : time > 0 && time < Long.MAX_VALUE;
    }

    @Override // com.meituan.android.common.statistics.InnerDataBuilder.BaseBuilder
    public boolean checkIfNeedReport() {
        // Returns the inherited flag directly, with no patch dispatch and no further condition.
        return this.mNeedReport;
    }

    @Override // com.meituan.android.common.statistics.InnerDataBuilder.BaseBuilder
    public JSONObject onProcessData(JSONObject data, long time) {
        if (PatchProxy.isSupport(new Object[]{data, new Long(time)}, this, changeQuickRedirect, false, "f56d56d95fd29e603d1a04c7a9b63a3c", 4611686018427387904L, new Class[]{JSONObject.class, Long.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data, new Long(time)}, this, changeQuickRedirect, false, "f56d56d95fd29e603d1a04c7a9b63a3c", new Class[]{JSONObject.class, Long.TYPE}, JSONObject.class);
        }
        if (data == null) {
            return null;
        }
        try {
            // Both keys are written together or not at all. Example: start 1000 and end 1250 give
            // net_time 250 plus the current retry count.
            if (this.mCurReportTimeEntry != null && isValidTime(this.mCurReportTimeEntry.mLastReportDuration)) {
                data.put(LAST_REPORT_DURATION_STATICS_NAME, this.mCurReportTimeEntry.mLastReportDuration);
                data.put(REPORT_RETRY_TIMES_STATICS_NAME, this.mCurReportTimeEntry.mCurReportRetryTimes);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void recordReportEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "f76da2f1d3b5aff7c00856f6d9bce4d8", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "f76da2f1d3b5aff7c00856f6d9bce4d8", new Class[]{Long.TYPE}, Void.TYPE);
        } else if (checkIfNeedReport() && isValidTime(endTime) && this.mCurReportTimeEntry != null && endTime > this.mCurReportTimeEntry.mCurReportStartTime) {
            this.mCurReportTimeEntry.mLastReportDuration = endTime - this.mCurReportTimeEntry.mCurReportStartTime;
        }
    }

    public void recordReportStartTime(long startTime, boolean isRetry) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "15e1f74fd68e2b97d7bb5ee8a1b89ab3", 4611686018427387904L, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "15e1f74fd68e2b97d7bb5ee8a1b89ab3", new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An end time recorded before any start finds a null entry and is ignored, so the start
        // call is what makes timing possible.
        if (this.mCurReportTimeEntry == null) {
            this.mCurReportTimeEntry = new ReportTimeEntry();
        }
        this.mCurReportTimeEntry.update(startTime, isRetry);
    }
}
