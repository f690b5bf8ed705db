/*
 * Keeps running statistics for one receive session: the target codes set through updateCode, and
 * each decoded result passed to recordResult, which counts as a match when its code was ever a
 * target. recordResult also reports each expected result through ParseReporter, times the gap
 * since markStart or the previous result, and pushes a getStatistics snapshot to the stats
 * listener when more than 500 ms have passed since the last one. markStart must come before
 * results for the timings to mean anything. stop and release both call reset, which wipes the
 * counters and the target history alike.
 */
package com.meituan.qcs.ultrasonic.receiver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超声波接收数据处理
 */
public class UltrasonicDataProcessor {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "UltrasonicDataProcessor";

    //累计接收到的符合条件的超声总次数；
    private long totalCount;

    /**
     * 累计目标编码变更次数
     */
    private int codeCount;

    /**
     * 累计检测超声成功次数；
     */
    private long successCount;
    /**
     * Start of the current gap: set by markStart, then moved to each expected result's time; 0
     * after reset.
     */
    private long cycleStartTime;
    private long totalDuration;
    private float averageDuration;
    /**
     * 首次成功检测时间
     */
    private long firstDuration;

    /**
     * Null before the first updateCode, so the first target always counts as a change.
     */
    private String lastCode;
    /**
     * Non-zero only between markStart and the first expected result, so firstDuration is measured
     * once per start.
     */
    private long detectStartTime;

    /**
     * 未识别超声编码
     */
    private List<String> unrecognisedCodes;
    /**
     * Every target ever set, duplicates kept; membership here decides success in recordResult.
     */
    private List<String> codeHistory;

    private ReceiverCallbacks.ResultHandler statsListener;
    /**
     * Starting at 0 makes the first recordResult call always notify.
     */
    private long lastNotifyTime;

    public UltrasonicDataProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00d3e1f7445f6da36d6aed3434681fbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00d3e1f7445f6da36d6aed3434681fbe");
            return;
        }
        unrecognisedCodes = new ArrayList();
        codeHistory = new ArrayList();
        lastNotifyTime = 0;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "228ea82501fb4a4f14057e14d5581d11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "228ea82501fb4a4f14057e14d5581d11");
            return;
        }
        codeCount = 0;
        successCount = 0;

        totalCount = 0;
        firstDuration = 0;
        detectStartTime = 0;
        totalDuration = 0;
        averageDuration = 0;
        cycleStartTime = 0;

        unrecognisedCodes.clear();
        codeHistory.clear();

        lastCode = "";
        lastNotifyTime = 0;
    }

    public void markStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "545f6c9963c221c4e105d12ab06e4000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "545f6c9963c221c4e105d12ab06e4000");
            return;
        }
        cycleStartTime = System.currentTimeMillis();
        detectStartTime = cycleStartTime;
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6455b36685359b005c7eaa4488e743fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6455b36685359b005c7eaa4488e743fc");
        } else {
            reset();
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3eb5ae9a455e17f7f76caaa32188b898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3eb5ae9a455e17f7f76caaa32188b898");
        } else {
            reset();
        }
    }

    public void updateCode(int[] codes) {
        if (PatchProxy.isSupport(new Object[]{codes}, this, patchRedirect, false, "6eaacec9036b8192d2b503011dc2c00c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{codes}, this, patchRedirect, false, "6eaacec9036b8192d2b503011dc2c00c");
            return;
        }
        //更新编码
        String code = ArrayFormatter.format(codes);
        Logger.info(TAG, "updateCode " + code);

        // Only changes from the previous target count: identical arrays set three times, then a
        // new one, give codeCount 2 and four history entries.
        if (!code.equals(lastCode)) {
            codeCount++;
        }
        lastCode = code;
        codeHistory.add(code);
    }

    public void recordResult(int[] codes, boolean isExpected) {
        if (PatchProxy.isSupport(new Object[]{codes, new Byte(isExpected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0d5f236886d299567d3527b89c2fa5f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{codes, new Byte(isExpected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0d5f236886d299567d3527b89c2fa5f1");
            return;
        }
        if (isExpected) {
            String str = ArrayFormatter.format(codes);
            boolean first = false;
            if (detectStartTime > 0) {
                firstDuration = System.currentTimeMillis() - detectStartTime;

                detectStartTime = 0;
                first = true;
            }

            boolean success = false;

            // After a reset the history is empty, so results count as unrecognised until
            // updateCode is called again.
            if (codeHistory.contains(str)) {
                successCount++;
                success = true;
            } else {
                if (!unrecognisedCodes.contains(str)) {
                    unrecognisedCodes.add(str);
                }
            }
            // The elapsed seconds here and the duration added below come from separate clock
            // reads, so they can differ by a millisecond or so.
            ParseReporter.reportMatch(success ? 1 : 0, str, first ? 1 : 0, (System.currentTimeMillis() - cycleStartTime) / 1000f);
            totalCount++;
            totalDuration += (System.currentTimeMillis() - cycleStartTime);

            cycleStartTime = System.currentTimeMillis();
            // Example: markStart at 1000 ms, expected results at 3000 and 4000 give gaps 2000 and
            // 1000, totalDuration 3000, totalCount 2, averageDuration 1500 and firstDuration 2000.
            averageDuration = totalDuration * 1.0f / totalCount;
        }

        //0.5s回调一次
        if (System.currentTimeMillis() - lastNotifyTime > 500) {
            lastNotifyTime = System.currentTimeMillis();
            if (statsListener != null) {
                statsListener.onStatistics(getStatistics());
            }
        }
    }

    public Map<String, String> getStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c6c2c5309d71f27d801950f09f20830c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c6c2c5309d71f27d801950f09f20830c");
        }
        Map<String, String> map = new HashMap<>();

        // Same value as total_count.
        map.put("cyclical", totalCount + "");

        map.put("total_count", totalCount + "");
        map.put("success_count", successCount + "");
        map.put("failed_count", (totalCount - successCount) + "");
        // Percentage: 3 matches in 4 results gives 75.0.
        map.put("success", (successCount * 1.0f / totalCount) * 100f + "");

        map.put("code_count", codeCount + "");
        map.put("first_duration", firstDuration + "");
        map.put("average_duration", averageDuration + "");

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = unrecognisedCodes.size(); i < size; i++) {
            // Codes are joined with a trailing space after each, in first-seen order.
            sb.append(unrecognisedCodes.get(i)).append(" ");
        }

        map.put("un_recognise", sb.toString());
        return map;
    }

    public void setStatsListener(ReceiverCallbacks.ResultHandler listener) {
        statsListener = listener;
    }

}
