package com.meituan.rtmp.base.traffic.interfaces;

/**
 * @description : 流量监听器
 */
public interface TrafficListener {
  /**
   * 获取所有流下的的上下行流量
   *
   * @param upStreamTraffic 上行流量
   * @param downStreamTraffic 下行流量
   */
  void onTraffic(long upStreamTraffic, long downStreamTraffic);

  /**
   * @param streamUid 需要监听的特定streamUid
   * @param upStreamTraffic 上行流量
   * @param downStreamTraffic 下行流量
   */
  void onStreamTraffic(String streamUid, long upStreamTraffic, long downStreamTraffic);
}
