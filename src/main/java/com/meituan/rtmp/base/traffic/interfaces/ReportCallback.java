package com.meituan.rtmp.base.traffic.interfaces;

/**
 * 流量报表回调
 */

public interface ReportCallback {
  /**
   * 上报回调
   *
   * @param voiceId 语音Id
   * @param upStreamTraffic 上行流量
   * @param downStreamTraffic 下行流量
   */
  void onReport(String voiceId, long upStreamTraffic, long downStreamTraffic);
}
