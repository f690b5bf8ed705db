package com.meituan.rtmp;

import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.report.SnifferReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the recorder's failure codes (-80xx) and events, with their extra fields as JSON, to the
 * sniffer under the recording SDK's name.
 */
public class ServiceReadyTask {
    static final String BUSINESS = "qcsRecordSDK";

    public static void reportErrorCode(int code) {
        reportError(code, new HashMap<String, Object>());
    }

    public static void reportException(int code, Throwable throwable) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("error", throwable == null ? "" : throwable.toString());
        reportError(code, extra);
    }

    public static void reportError(int code, Map<String, Object> extra) {
        SnifferReport.reportWithSniffer(BUSINESS, String.valueOf(code), GsonProvider.getGson().toJson(extra));
    }

    public static void reportEvent(Map<String, Object> extra) {
        SnifferReport.reportThree(BUSINESS, "event", GsonProvider.getGson().toJson(extra));
    }
}
