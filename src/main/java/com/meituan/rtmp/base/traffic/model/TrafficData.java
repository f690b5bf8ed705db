/*
 * Counts traffic bytes for one voice id in six fixed buckets keyed by the type constants, with
 * size kept as a running total of what plus and sum add. The constructors seed every bucket with
 * zero through setUpDataMap, so plus, sum and the subtotal helpers can read buckets without null
 * checks. sum merges a second record bucket by bucket, but only when both records carry the same
 * voice id. Gson field names come from the SerializedName annotations, while toString renders a
 * nested text view with audio and log subtotals.
 */
package com.meituan.rtmp.base.traffic.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description : <p> 流量上报数据 </p>
 */

public class TrafficData implements Serializable {

  // 上报等级
  public static final int REPORT_LEVEL_ALL = 0;
  public static final int REPORT_LEVEL_FATAL = 1;
  public static final int REPORT_LEVEL_DISABLED = 2;

  @Retention(RetentionPolicy.SOURCE)
  public @interface TrafficDataType {}

  /**
   * The tens digit groups the type codes: sumAudio adds the 1x buckets, sumLog adds the 2x
   * buckets, and 30 is reported on its own as the request cost.
   */
  public static final int TRAFFIC_DATA_TYPE_A_RTMP = 10;
  public static final int TRAFFIC_DATA_TYPE_A_AAC = 11;
  public static final int TRAFFIC_DATA_TYPE_L_CARRIER = 20;
  public static final int TRAFFIC_DATA_TYPE_L_SNIFFER = 21;
  public static final int TRAFFIC_DATA_TYPE_L_CAT = 22;
  public static final int TRAFFIC_DATA_TYPE_N_REQ = 30;

  /**
   * Running total of every count added through plus and sum; the AAC seed from the three-argument
   * constructor is not added here.
   */
  @SerializedName("total_size")
  public long size;

  @SerializedName("voice_id")
  public String voiceId;

  @SerializedName("start_time")
  public long startTime;

  @SerializedName("end_time")
  public long endTime;

  @SerializedName("report_level")
  public int reportLevel;

  @SerializedName("detail_info")
  public Map<Integer, Long> dataMap;

  /**
   * endTime starts equal to start, and no method in this class moves it later.
   */
  public TrafficData(String id, long start) {
    this.reportLevel = REPORT_LEVEL_ALL;
    this.voiceId = id;
    this.startTime = start;
    this.endTime = start;
    this.size = 0L;
    this.dataMap = new ConcurrentHashMap<>();
    setUpDataMap();
  }

  public TrafficData(long start) {
    this(null, start);
  }

  /**
   * Replaces the zeroed AAC bucket with aac while size stays at 0.
   */
  public TrafficData(String id, long start, long aac) {
    this(id, start);
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_A_AAC, aac);
  }

  /**
   * Types without a bucket are dropped: plus(21, 100) on a fresh record makes the sniffer bucket
   * 100 and size 100, while plus(99, 100) changes nothing.
   */
  public void plus(@TrafficDataType int type, long count) {
    if (!this.dataMap.containsKey(type)) return;

    this.dataMap.put(type, this.dataMap.get(type) + count);
    this.size += count;
  }

  public void sum(TrafficData data) {
    // TextUtils.equals treats two null voice ids as equal, so records built with the
    // single-argument constructor merge with each other; start and end times are never merged.
    boolean isValid = (data != null && TextUtils.equals(this.voiceId, data.voiceId));
    if (!isValid) return;
    this.dataMap.put(
        TrafficData.TRAFFIC_DATA_TYPE_A_RTMP,
        this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_RTMP)
            + data.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_RTMP));

    this.dataMap.put(
        TrafficData.TRAFFIC_DATA_TYPE_A_AAC,
        this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_AAC)
            + data.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_AAC));

    this.dataMap.put(
        TrafficData.TRAFFIC_DATA_TYPE_L_CARRIER,
        this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CARRIER)
            + data.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CARRIER));

    this.dataMap.put(
        TrafficData.TRAFFIC_DATA_TYPE_L_SNIFFER,
        this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_SNIFFER)
            + data.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_SNIFFER));

    this.dataMap.put(
        TrafficData.TRAFFIC_DATA_TYPE_L_CAT,
        this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CAT)
            + data.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CAT));

    this.dataMap.put(
        TrafficData.TRAFFIC_DATA_TYPE_N_REQ,
        this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_N_REQ)
            + data.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_N_REQ));

    this.size += data.size;
  }

  /**
   * Every bucket must exist before plus or sum run, because plus ignores absent keys and sum
   * unboxes each value it reads.
   */
  private void setUpDataMap() {
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_A_RTMP, 0L);
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_A_AAC, 0L);
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_L_CARRIER, 0L);
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_L_SNIFFER, 0L);
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_L_CAT, 0L);
    this.dataMap.put(TrafficData.TRAFFIC_DATA_TYPE_N_REQ, 0L);
  }

  private long sumAudio() {
    return this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_RTMP)
        + this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_AAC);
  }

  public long sumLog() {
    return this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CARRIER)
        + this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_SNIFFER)
        + this.dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CAT);
  }

  @Override
  public String toString() {
    // apiCost is the request bucket, audioCost.total is rtmp plus aac, and logCost.total is
    // carrier plus sniffer plus cat, while size is printed as the outer total.
    return "{"
        + "\"voiceId\":"
        + voiceId
        + ", \"startTime\":"
        + startTime
        + ", \"endTime\":"
        + endTime
        + ", \"payload\":{"
        + "\"total\":"
        + size
        + ", \"apiCost\":"
        + dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_N_REQ)
        + ", \"audioCost\":{"
        + "\"total\":"
        + sumAudio()
        + ", \"rtmp\":"
        + dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_RTMP)
        + ", \"aac\":"
        + dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_A_AAC)
        + "}"
        + ", \"logCost\":{"
        + "\"total\":"
        + sumLog()
        + ", \"carrier\":"
        + dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CARRIER)
        + ", \"sniffer\":"
        + dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_SNIFFER)
        + ", \"cat\":"
        + dataMap.get(TrafficData.TRAFFIC_DATA_TYPE_L_CAT)
        + "}}}";
  }
}
