/*
 * Forwards audio-publishing telemetry to the ReportData object that the AudioPublisher singleton
 * holds, fetching it again on every call. Each method does nothing when that object is null, so
 * anything reported before it exists is dropped. Coded events go out under the "live-audio" tag
 * through reportCodeEvent, and timing data goes through reportEvent under "voice_time". Exception
 * reporting builds a parameter map and then delegates to the two plain event methods.
 */
package com.meituan.rtmp;

import android.text.TextUtils;

import com.meituan.rtmp.report.ReportData;

import java.util.HashMap;
import java.util.Map;

public class AudioStatusReporter {
    public static final int EVENT_CODE_101 = 101;
    public static final int EVENT_CODE_102 = 102;
    public static final int EVENT_CODE_103 = 103;
    public static final int EVENT_CODE_104 = 104;
    public static final int EVENT_CODE_105 = 105;
    public static final int EVENT_CODE_106 = 106;
    public static final int EVENT_CODE_107 = 107;
    public static final int EVENT_CODE_108 = 108;
    public static final int EVENT_CODE_109 = 109;
    public static final int ERROR_CODE_7001 = -7001;
    public static final int ERROR_CODE_7002 = -7002;
    public static final int ERROR_CODE_8001 = -8001;
    public static final int ERROR_CODE_8002 = -8002;
    public static final int ERROR_CODE_8003 = -8003;
    public static final int ERROR_CODE_8004 = -8004;
    public static final int ERROR_CODE_8005 = -8005;
    public static final int ERROR_CODE_8006 = -8006;
    public static final int ERROR_CODE_8007 = -8007;
    public static final int ERROR_CODE_8007_ALT = -8007;
    public static final int ERROR_CODE_8008 = -8008;
    public static final int ERROR_CODE_8009 = -8009;
    public static final int ERROR_CODE_8010 = -8010;
    public static final int ERROR_CODE_8011 = -8011;
    public static final int ERROR_CODE_8012 = -8012;
    public static final int ERROR_CODE_8013 = -8013;
    public static final int ERROR_CODE_8014 = -8014;
    public static final int ERROR_CODE_8015 = -8015;
    public static final int ERROR_CODE_8016 = -8016;
    public static final int ERROR_CODE_8017 = -8017;
    public static final int ERROR_CODE_8018 = -8018;
    public static final int ERROR_CODE_8019 = -8019;
    public static final int ERROR_UNKNOWN = -1;

    /**
     * Sends a new empty map instead of null, so the receiver always gets a map.
     */
    public static void reportEvent(int event_code){
        ReportData reportData = AudioPublisher.getInstance().getReportInfo();
        if (reportData != null) {
            reportData.reportCodeEvent("live-audio", event_code, new HashMap<>());
        }
    }

    /**
     * A null map drops the event entirely, whereas reportEvent substitutes an empty map.
     */
    public static void reportEventWithParams(int event_code, Map<String, Object> params){
        ReportData reportData = AudioPublisher.getInstance().getReportInfo();
        if (reportData != null && params != null) {
            reportData.reportCodeEvent("live-audio", event_code, params);
        }
    }

    public static void reportFocus(String focusId, String reportContent){
        ReportData reportData = AudioPublisher.getInstance().getReportInfo();
        // Null or empty content skips the report, but a null focusId is still put into the map as
        // is.
        if (reportData != null && !TextUtils.isEmpty(reportContent)){
            Map<String, Object> params = new HashMap<>();
            params.put("focusContent", reportContent);
            params.put("focusID", focusId);
            reportData.reportCodeEvent("live-audio", EVENT_CODE_101, params);
        }
    }

    public static void reportVoiceTime(Map<String, Object> params){
        ReportData reportData = AudioPublisher.getInstance().getReportInfo();
        if (reportData != null && params != null){
            // Unlike the other methods, this uses reportEvent under the "voice_time" name and
            // sends no numeric code.
            reportData.reportEvent("voice_time", params);
        }
    }

    //java 异常采集：如果有异常，则附带异常信息上报
    public static void reportException(int eventCode, Throwable throwable) {
        ReportData reportData = AudioPublisher.getInstance().getReportInfo();
        if (reportData != null) {
            // The throwable reaches onReportError first, even when it is null, and the coded event
            // follows through the helpers, which fetch the report object again.
            reportData.onReportError(throwable);
        }

        if (throwable != null) {
            Map<String, Object> params = new HashMap<>();
            // For new IllegalStateException("x"), these entries become
            // "java.lang.IllegalStateException: x" and "x". A null message is stored as a null
            // value.
            params.put("exception instant", throwable.toString());
            params.put("exception msg", throwable.getMessage());
            reportEventWithParams(eventCode, params);
        } else {
            reportEvent(eventCode);
        }
    }
}
