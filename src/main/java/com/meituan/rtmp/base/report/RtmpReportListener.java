package com.meituan.rtmp.base.report;

/**
 * Told about the traffic of each voice-stream connection: the host and the bytes sent and
 * received.
 */
public interface RtmpReportListener {

    void onTraffic(String host, long sent, long received);
}
