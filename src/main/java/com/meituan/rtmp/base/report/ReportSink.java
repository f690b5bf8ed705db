/*
 * Receives keyed string reports and capture statistics; ReportFacade forwards to one injected
 * implementation.
 */
package com.meituan.rtmp.base.report;

public interface ReportSink {
    int TYPE_FILE = 1;

    int TYPE_INTERFACE = 2;

    /***
     * 业务事件
     */
    int TYPE_BUSINESS = 3;

    void onReport(String key, String values);

    void reportCapture(int type, int code, int sampleRate, int byteCount, int photoCount);

}
