/*
 * Holds RTMP up and down traffic summed over consecutive samples of one stream, with count giving
 * the number of merged samples and sntpTimestamp the time of the latest one. It is Serializable so
 * it can be kept in a storage cache between runs.
 */
package com.meituan.rtmp.base.traffic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** RTMP流量上报数据 */
public final class TrafficRtmpData implements Serializable {

  @SerializedName("up_stream_traffic")
  public long upStreamTraffic;

  @SerializedName("down_stream_traffic")
  public long downStreamTraffic;

  @SerializedName("current_stream_id")
  public String currentStreamID;

  // epoc时间点
  @SerializedName("sntp_timestamp")
  public long sntpTimestamp;

  @SerializedName("count")
  public int count;

  public TrafficRtmpData(String streamID) {
    this.currentStreamID = streamID;
    this.count = 1;
  }

  @Override
  public String toString() {
    return "TrafficRtmpData{"
        + "upStreamTraffic="
        + upStreamTraffic
        + ", currentStreamID='"
        + currentStreamID
        + '\''
        + ", count="
        + count
        + '}';
  }
}
