/*
 * Collects microphone-focus statistics for one stream and sends them, along with one-off focus
 * events, to the loggers and AudioStatusReporter. Callers feed active/inactive states into
 * updateRecordState. It lazily creates a FocusRecord that times each active stretch, keeps the
 * stretches longer than the threshold, and collects every non-negative source. flushReport turns
 * the record into a compact string and reports it if a stream id is set. It then discards the
 * record, so the next update starts fresh. The other report methods stand alone: each logs and
 * emits one numbered event or a voice-time map.
 */
package com.meituan.rtmp.focus;

import android.text.TextUtils;

import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioStatusReporter;
import com.meituan.rtmp.base.report.XVoiceLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FocusReporter {

    private String streamId;

    /**
     * Accumulator for the current period; null until the first updateRecordState call and again
     * after every flushReport.
     */
    private FocusRecord record;

    private long thresholdSeconds;

    public FocusReporter() {
        thresholdSeconds = 10;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * Non-positive values are ignored, so the previous threshold (10 by default) stays in force.
     */
    public void setThresholdSeconds(int thresholdSeconds) {
        if (thresholdSeconds > 0) {
            this.thresholdSeconds = thresholdSeconds;
        }
    }

    /**
     * Only transitions affect timing. False after true closes the open stretch, and true after
     * false opens one, which includes the first true on a fresh record, since its active starts
     * false. Repeating a state only adds the source.
     */
    public void updateRecordState(boolean active, int source) {
        if (record == null) {
            record = new FocusRecord();
        }

        //上报中，但是又失去了
        if (!active && record.active) {
            // With threshold 10: active at 0 ms and inactive at 12,500 ms gives 12 s, which is
            // stored and the start cleared. Inactive at 8,000 ms stores nothing and leaves the
            // start to be overwritten when focus returns.
            if (record.addTimeIfExceeded()) {
                record.startTime = 0;
            }
        } else if (active && !record.active) {
            //未能上报，但是又拿回了焦点
            //reset记录，开始新的阶段
            record.startTime = System.currentTimeMillis();
        }
        //放到后面写，以上同步上一个状态src
        record.addSource(source);
        record.active = active;
    }

    /**
     * 上报累计
     */
    public void flushReport() {
        // The record is dropped at the end even when nothing was sent, for example with no stream
        // id, so its stretches are not carried over.
        if (!TextUtils.isEmpty(streamId) && record != null) {
            String str = record.toReportString();
            // An empty string means no kept stretches and no sources, so nothing is logged or
            // reported.
            if (!TextUtils.isEmpty(str)) {
                AppLogger.b("Q:report info:" + streamId + ":" + str);
                AudioStatusReporter.reportFocus(streamId, str);
            }
        }
        record = null;
    }

    /**
     * Emits event 106; the current source goes under the key curRecordSource, and both flags are
     * stored as booleans.
     */
    public void reportGrabFocus(int otherFocusedSource, int curAudioSource, int grabFucusedSource
            , boolean grabResult, boolean upgrade) {
        AppLogger.b("Q:GrabFocuse : otherFocusedSource : " + otherFocusedSource
                + ", curRecordSource: " + curAudioSource + ", grabFocusedSource : " + grabFucusedSource
                + ", grabResult : " + grabResult + ", isUpgrade: " + upgrade);

        XVoiceLogger.logAudioInfo("focus: GrabFocuse : otherFocusedSource : " + otherFocusedSource
                + ", curRecordSource: " + curAudioSource + ", grabFocusedSource : " + grabFucusedSource
                + ", grabResult : " + grabResult + ", isUpgrade: " + upgrade
                + ", streamId : " + streamId);

        Map<String, Object> param = new HashMap<>();
        param.put("otherFocusedSource", otherFocusedSource);
        param.put("grabFocusedSource", grabFucusedSource);
        param.put("grabResult", grabResult);
        param.put("curRecordSource", curAudioSource);
        param.put("isUpgrade", upgrade);
        AudioStatusReporter.reportEventWithParams(106, param);
    }

    public void reportRegisterCallbackError() {
        XVoiceLogger.logAudioInfo("focus: registerAudioRecordingCallback error: audioManager is null, streamId : " + streamId);
    }

    /**
     * Emits event 105 with isBackground as 1 or 0, then files a record_robbed entry naming the
     * other app's source.
     */
    public void reportOtherAppFocused(int focusedSource, int curAudioSource, boolean isBackground, int grabCount) {
        AppLogger.b("Q:otherAppFocused : focusedSource : " + focusedSource
                + ", curAudioResource : " + curAudioSource + ", streamId : " + streamId
                + ", isBackground : " + isBackground + ", micGrabedCount : " + grabCount);

        XVoiceLogger.logAudioInfo("focus: otherAppFocused : focusedSource : " + focusedSource
                + ", curAudioResource : " + curAudioSource + ", streamId : " + streamId
                + ", isBackground : " + isBackground + ", micGrabedCount : " + grabCount);

        Map<String, Object> param = new HashMap<>();
        param.put("otherFocusedSource", focusedSource);
        param.put("curAudioResource", curAudioSource);
        param.put("isBackground", isBackground ? 1 : 0);
        param.put("micGrabedCount", grabCount);
        AudioStatusReporter.reportEventWithParams(105, param);

        reportRobbed("robbed_source : " + focusedSource, isBackground);
    }

    /**
     * Shared by the other-app and phone-call paths, so both losses use the record_robbed tag with
     * a 1/0 background flag.
     */
    private void reportRobbed(String reason, boolean isBackground) {
        Map<String, Object> param = new HashMap<>();
        param.put("tag", "record_robbed");
        param.put("isBackground", isBackground ? 1 : 0);
        param.put("reason", reason);
        AudioStatusReporter.reportVoiceTime(param);
    }

    public void reportDowngradeResult(boolean result, int downgradeCount) {
        XVoiceLogger.logAudioInfo("fucus: downgrade audio record result : "
                + result + ", downgradeCount : " + downgradeCount + ", streamId : " + streamId);
        Map<String, Object> param = new HashMap<>();
        param.put("result", result);
        param.put("downgradeCount", downgradeCount);
        AudioStatusReporter.reportEventWithParams(107, param);

    }

    /**
     * 资源降级上报
     */
    public void reportSourceDowngrade(String streamId, long downgradeStartTime
            , long downgradeEndTime, long downgradeTime) {
        // Uses the streamId argument, not the field; the duration is passed through as given
        // rather than computed from the two times.
        XVoiceLogger.logAudioInfo("focus: source down grade , streamId : " + streamId
                + ", downgradeStartTime : "
                + downgradeStartTime + ", downgradeEndTime : " + downgradeEndTime
                + ", duration : " + downgradeTime);
        Map<String, Object> param = new HashMap<>();
        param.put("streamId", streamId);
        param.put("downgradeStartTime", downgradeStartTime);
        param.put("downgradeEndTime", downgradeEndTime);
        param.put("duration", downgradeTime);
        AudioStatusReporter.reportEventWithParams(
                109, param);
    }

    public void reportLostToCall(boolean isBackground) {
        XVoiceLogger.logAudioInfo("focus: lose by call phone, streamId : " + streamId);
        AudioStatusReporter.reportEvent(108);
        reportRobbed("call_phone", isBackground);
    }

    /**
     * 语音抢焦事件
     */
    public void reportScrambled() {
        Map<String, Object> param = new HashMap<>();
        param.put("tag", "record_scrambled");
        AudioStatusReporter.reportVoiceTime(param);
    }

    /**
     * Non-static inner class so it can read the outer thresholdSeconds; updateRecordState mutates
     * its public fields directly.
     */
    class FocusRecord {
        /**
         * Above this many kept stretches, only the shortest and longest are reported.
         */
        private static final int MAX_TIME_ENTRIES = 50;

        public long startTime;

        public boolean active;

        public List<Integer> times;

        public Set<Integer> sources;

        public FocusRecord() {
            times = new ArrayList<>();
            sources = new HashSet<>();
        }

        /**
         * Returns true only when a stretch was stored, and the caller clears startTime only then.
         * A zero startTime means no open stretch. The comparison is strict, so exactly 10 s is not
         * kept at the default threshold.
         */
        public boolean addTimeIfExceeded() {
            long curTime = System.currentTimeMillis();
            //存在有效时间
            if (startTime > 0) {
                int time = elapsedSeconds(curTime, startTime);
                if (time > thresholdSeconds) {
                    times.add(time);
                    return true;
                }
            }
            return false;
        }

        /**
         * Integer division truncates, so 10,999 ms counts as 10 s; a clock at or before the start
         * yields 0 rather than a negative value.
         */
        private int elapsedSeconds(long nowTime, long startTime) {
            if (nowTime <= startTime) {
                return 0;
            }
            return (int) ((nowTime - startTime) / 1000);
        }

        public void addSource(int cur) {
            if (cur >= 0) {
                sources.add(cur);
            }
        }

        /**
         * Produces e.g. time:[3,12,]source:[1,7,], with a comma after each value and sources in
         * HashSet order. With 60 times from 11 to 70, only time:[11,70] is written. With no times
         * and no sources the result is empty.
         */
        public String toReportString() {
            StringBuilder sb = new StringBuilder();
            int count = times.size();
            if (count > 0) {
                // Sorting in place makes index 0 the shortest stretch and the last index the
                // longest.
                Collections.sort(times);
                if (count > MAX_TIME_ENTRIES) {
                    //只写两个边界
                    sb.append("time:[");
                    if (count <= 1) {
                        sb.append(times.get(0));
                    } else {
                        sb.append(times.get(0)).append(",").append(times.get(count - 1));
                    }
                    sb.append("]");
                } else {
                    sb.append("time:[");
                    for (Integer t : times) {
                        sb.append(t).append(",");
                    }
                    sb.append("]");
                }
            }

            if (sources.size() > 0) {
                sb.append("source:[");
                for (Integer s : sources) {
                    sb.append(s).append(",");
                }
                sb.append("]");
            }

            return sb.toString();
        }
    }

}
