package com.meituan.rtmp.base.traffic.interfaces;

/**
 * @description : 流量上报
 */
public interface Reporter {

  /**
   * @param voiceId 语音通道ID
   * @param upStreamTraffic 上行流量
   * @param downStreamTraffic 下行流量
   */
  void report(String voiceId, long upStreamTraffic, long downStreamTraffic);
}
