/*
 * Folds RTMP traffic samples into one running record per stream id and persists it in a storage
 * cache, so totals survive restarts. accumulate restores the record on first use, then does one of
 * three things: starts a new record, closes out the old one when the stream id changes, or adds to
 * it until a count cap is reached. A closed record is sent as Gson JSON through ReportFacade under
 * the traffic type and is also returned. getHostByType maps the two audio type codes to host
 * names.
 */
package com.meituan.rtmp.base.traffic.repoter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.report.ReportFacade;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.traffic.model.TrafficData;
import com.meituan.rtmp.base.traffic.model.TrafficRtmpData;
import com.meituan.rtmp.base.util.StorageCache;

/**
 * @description : 上报管理
 */
public class TrafficRtmpReporter {
  /** 报表上传存储节点 */
  public static final String CACHE_KEY = "traffic_report_data_audio_RTMP";

  public static final String REPORT_TYPE = "traffic";

  /**
   * The record is written to the cache every 160 samples (80 << 1) on the same stream, so samples
   * since the last write exist only in memory.
   */
  private static final int SAVE_INTERVAL = 80 << 1;
  /**
   * A record is reported and dropped once it has merged 2880 samples (720 << 2).
   */
  private static final int MAX_COUNT = 720 << 2;

  private StorageCache cache;
  private TrafficRtmpData cachedData;

  public TrafficRtmpReporter() {
    this.cache = StorageCache.getTrafficRtmp();
  }

  public TrafficRtmpData accumulate(
      long upStreamTraffic, long downStreamTraffic, @NonNull String streamId, long sntpTimestamp) {
    try {
      // The cache is read only when nothing is held in memory; a failed cast or cache error lands
      // in the catch, and the call returns null.
      if (this.cachedData == null) {
        this.cachedData = (TrafficRtmpData) this.cache.getObject(CACHE_KEY);
      }

      TrafficRtmpData data = null;
      // A missing record, or one without a stream id, is replaced outright by this sample and
      // nothing is reported.
      if (this.cachedData == null || TextUtils.isEmpty(this.cachedData.currentStreamID)) {
        this.cachedData = new TrafficRtmpData(streamId);
        this.cachedData.upStreamTraffic = upStreamTraffic;
        this.cachedData.downStreamTraffic = downStreamTraffic;
        this.cachedData.sntpTimestamp = sntpTimestamp;
        this.cache.putObject(CACHE_KEY, this.cachedData);
        return data;
      } else if (!streamId.equals(this.cachedData.currentStreamID)) {
        data = this.cachedData;
        ReportFacade.report(REPORT_TYPE, GsonProvider.getGson().toJson(this.cachedData));
        XVoiceLogger.logBaseInfo(
            "traffic-rtmp report upload:" + this.cachedData.toString());

        this.cachedData = new TrafficRtmpData(streamId);
        this.cachedData.upStreamTraffic = upStreamTraffic;
        this.cachedData.downStreamTraffic = downStreamTraffic;
        this.cachedData.sntpTimestamp = sntpTimestamp;
        this.cache.putObject(CACHE_KEY, this.cachedData);
        return data;
      }

      // 相同的streamID才进行累加
      this.cachedData.count = this.cachedData.count + 1;
      // Traffic adds up but the timestamp is overwritten, so it marks the latest sample; for
      // example, up 100 then up 50 gives count 2 and up 150.
      this.cachedData.sntpTimestamp = sntpTimestamp;
      this.cachedData.upStreamTraffic = upStreamTraffic + this.cachedData.upStreamTraffic;
      this.cachedData.downStreamTraffic = downStreamTraffic + this.cachedData.downStreamTraffic;
      // At the cap the record is reported and removed from both cache and memory, so the next call
      // finds no record and starts a new one.
      if (this.cachedData.count >= MAX_COUNT) {
        data = this.cachedData;
        ReportFacade.report(REPORT_TYPE, GsonProvider.getGson().toJson(this.cachedData));
        XVoiceLogger.logBaseInfo(
            "traffic report upload:" + this.cachedData.toString());
        this.cache.remove(CACHE_KEY);
        this.cachedData = null;
        return data;
      }

      if (this.cachedData.count % SAVE_INTERVAL == 0) {
        this.cache.putObject(CACHE_KEY, this.cachedData);
      }
    } catch (Exception x) {
      XVoiceLogger.logBaseError(
          "traffic-rtmp report rtmp:" + com.sankuai.common.utils.ExceptionUtils.getStackTraceString(x));
    }
    return null;
  }

  /**
   * Returns a host only for the AAC and RTMP audio types; every other type gives null.
   */
  public String getHostByType(int type) {
    if (type == TrafficData.TRAFFIC_DATA_TYPE_A_AAC) return "audio-files.example";
    else if (type == TrafficData.TRAFFIC_DATA_TYPE_A_RTMP) {
      return "stream-host.example";
    }
    return null;
  }
}
