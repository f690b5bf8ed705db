package com.meituan.rtmp.report;

import java.util.Map;

/**
 * Receives what the publishing path reports: events with or without a code, the send buffer's
 * fill ratio, downstream traffic and errors. XVoiceRecordManager is the app's one implementation.
 */
public interface ReportData {
    void reportEvent(String className, Map<String, Object> valMap);

    void reportCodeEvent(String className, int code, Map<String, Object> valMap);

    void onFillRatio(double filledRatio);

    void onTraffic(int downBytes, long downSpeed);

    void onReportError(Throwable error);
}
