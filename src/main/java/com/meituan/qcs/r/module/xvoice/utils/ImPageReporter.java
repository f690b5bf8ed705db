/*
 * Records one visit to the IM page and sends it as traffic reports under the xvoice_app module.
 * onPageEnter must run before onPageExit on the same instance: it stores the server-clock entry
 * time, the task info and whether recording was live at entry, and onPageExit reads those fields
 * back. Recording counts as live when an ongoing order exists, or when expectedStopTime is set
 * (not -1) and still in the future. On exit, a task whose orderId or voiceId differs from the
 * stored one, or is missing, first triggers an ex_record_info report. Every exit then attempts an
 * enter_im_duration report.
 */
package com.meituan.qcs.r.module.xvoice.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.xvoice.model.VoiceTaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.TrafficReport;

import java.util.HashMap;
import java.util.Map;

public class ImPageReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "ImPageReporter";
    private static final String APP_EVENT_MODULE = "xvoice_app";
    private static final String ENTER_IM_DURATION_EVENT = "enter_im_duration";
    private static final String EX_RECORD_INFO_EVENT = "ex_record_info";

    /**
     * Server-clock milliseconds set by onPageEnter; it stays 0 if onPageEnter was never called, so
     * the reported duration would then equal outTime.
     */
    private long enterTime;

    /**
     * Task seen at entry, kept so onPageExit can compare orderId and voiceId; it is null when the
     * page was entered without a task.
     */
    private VoiceTaskInfo currentRecord;

    /**
     * Reset on every entry so a value from an earlier visit on the same instance is not reported
     * again.
     */
    private boolean recordingAtEntry;

    private Gson gson;

    public ImPageReporter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "99c02ab5edc5fdcc1ea92cc6bd55bebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "99c02ab5edc5fdcc1ea92cc6bd55bebe");
            return;
        }
        gson = new Gson();
        recordingAtEntry = false;
    }

    public void onPageEnter(VoiceTaskInfo recordInfo) {
        if (PatchProxy.isSupport(new Object[]{recordInfo}, this, changeQuickRedirect, false, "b2ac0471047cde81566a1a7542dfcc21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recordInfo}, this, changeQuickRedirect, false, "b2ac0471047cde81566a1a7542dfcc21");
            return;
        }
        enterTime = ServerClock.currentTimeMillis();
        currentRecord = recordInfo;
        recordingAtEntry = false;
        if (currentRecord != null) {
            GoingOrder order = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
            long ts = ServerClock.currentTimeMillis();
            if (order == null) {
                // Example: expectedStopTime 10000 and ts 9000 gives true; ts 10500 gives false;
                // expectedStopTime -1 gives false, because without an order only a pending stop
                // time counts.
                if (currentRecord.expectedStopTime != -1 && ts < currentRecord.expectedStopTime) {
                    recordingAtEntry = true;
                }
            } else {
                recordingAtEntry = true;
            }
        }
    }

    public void onPageExit(@NonNull VoiceTaskInfo currentRecord) {
        if (PatchProxy.isSupport(new Object[]{currentRecord}, this, changeQuickRedirect, false, "e45991b8d345368fa5280ec9ddafa820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentRecord}, this, changeQuickRedirect, false, "e45991b8d345368fa5280ec9ddafa820");
            return;
        }
        boolean recordingAtExit = false;
        long ts = ServerClock.currentTimeMillis();
        // Any null record, empty id or mismatched id takes this branch; recordingAtExit then stays
        // false whatever the real state, and the duration report is still attempted below.
        if (currentRecord == null || this.currentRecord == null || TextUtils.isEmpty(currentRecord.orderId) || TextUtils.isEmpty(currentRecord.voiceId) || !currentRecord.orderId.equals(this.currentRecord.orderId) || !currentRecord.voiceId.equals(this.currentRecord.voiceId)) {
            reportRecordInfo(this.currentRecord, currentRecord);
        } else {
            GoingOrder order = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
            // Same rule as at entry: an ongoing order or a stop time not yet reached.
            if (order != null || (currentRecord.expectedStopTime != -1 && ts < currentRecord.expectedStopTime)) {
                recordingAtExit = true;
            }
        }
        // A null exit record makes the voiceId read throw; the catch logs it, so no duration
        // report goes out and the page exit is not interrupted.
        try {
            reportEnterDuration(currentRecord.voiceId, currentRecord.orderId, enterTime, ts, recordingAtEntry, recordingAtExit, currentRecord.expectedStopTime);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "report error:" + e.getMessage());
        }
    }

    private void reportEnterDuration(String voiceId, String orderId, long enterTime, long exitTime, boolean recordingAtEntry, boolean recordingAtExit, long expectedStopTime) {
        if (PatchProxy.isSupport(new Object[]{voiceId, orderId, new Long(enterTime), new Long(exitTime), new Byte(recordingAtEntry ? (byte) 1 : (byte) 0), new Byte(recordingAtExit ? (byte) 1 : (byte) 0), new Long(expectedStopTime)}, this, changeQuickRedirect, false, "15be0c6a3ac3be5204ebdb1ab629a0c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, orderId, new Long(enterTime), new Long(exitTime), new Byte(recordingAtEntry ? (byte) 1 : (byte) 0), new Byte(recordingAtExit ? (byte) 1 : (byte) 0), new Long(expectedStopTime)}, this, changeQuickRedirect, false, "15be0c6a3ac3be5204ebdb1ab629a0c0");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("voiceId", voiceId);
        params.put("orderId", orderId);
        // Example: inTime 1000 and outTime 61000 give a duration of 60000 ms.
        params.put("duration", exitTime - enterTime);
        params.put("inTime", enterTime);
        params.put("outTime", exitTime);
        params.put("recordingWhenIn", recordingAtEntry);
        params.put("recordingWhenOut", recordingAtExit);
        params.put("expectedStopTime", expectedStopTime);
        TrafficReport.reportTraffic(APP_EVENT_MODULE, ENTER_IM_DURATION_EVENT, gson.toJson(params));
    }

    private void reportRecordInfo(VoiceTaskInfo inRecordInfo, VoiceTaskInfo outRecordInfo) {
        if (PatchProxy.isSupport(new Object[]{inRecordInfo, outRecordInfo}, this, changeQuickRedirect, false, "dd7adb310ad0e2b3ad015ca086cf0bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inRecordInfo, outRecordInfo}, this, changeQuickRedirect, false, "dd7adb310ad0e2b3ad015ca086cf0bec");
            return;
        }
        // With both sides null there is nothing to compare, so only a log line is written; when
        // one side is null, only its counterpart's keys are put.
        if (inRecordInfo == null && outRecordInfo == null) {
            Logger.error(LOG_TAG, "inRecordInfo && outRecordInfo is null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (inRecordInfo != null) {
            params.put("in_orderId", inRecordInfo.orderId);
            params.put("in_voiceId", inRecordInfo.voiceId);
        }
        if (outRecordInfo != null) {
            params.put("out_orderId", outRecordInfo.orderId);
            params.put("out_voiceId", outRecordInfo.voiceId);
        }
        TrafficReport.reportTraffic(APP_EVENT_MODULE, EX_RECORD_INFO_EVENT, gson.toJson(params));
    }
}
