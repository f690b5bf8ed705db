/*
 * Builds one request-size estimator for each of three log endpoints and hands them out through
 * getters. Each nested request overrides computeHeaderSize to sum, for every header field, the
 * UTF-8 length of the field name plus a fixed value length; the base constructor caches that sum.
 * getTotalSize then adds the caller's payload size and the lengths of that endpoint's body field
 * names.
 */
package com.meituan.rtmp.base.traffic.repoter;

import com.meituan.rtmp.base.util.StringUtils;

/**
 * 管理三个API的上报请求
 */

public class TrafficReportHub {
  /**
   * Carrier endpoint estimator, returned by getRtmpReporter.
   */
  private CarrierRequest rtmpReporter;
  private SnifferRequest snifferReporter;
  private CatRequest catReporter;

  public TrafficReportHub() {
    rtmpReporter = new CarrierRequest();
    snifferReporter = new SnifferRequest();
    catReporter = new CatRequest();
  }

  public CarrierRequest getRtmpReporter() {
    return rtmpReporter;
  }

  public SnifferRequest getSnifferReporter() {
    return snifferReporter;
  }

  public CatRequest getCatReporter() {
    return catReporter;
  }

  /**
   * Carrier sizing example: getTotalSize(100) returns the cached header, plus 100, plus the
   * lengths of type, subType and info.
   */
  public static class CarrierRequest extends TrafficLogRequest {

    @Override
    public String getUrl() {
      return "http://log-collector.example/log/carrier";
    }

    @Override
    public long getTotalSize(long size) {
      return super.getTotalSize(size)
          + StringUtils.utf8Length("type")
          + StringUtils.utf8Length("subType")
          + StringUtils.utf8Length("info");
    }

    /**
     * Each line charges a key name plus either a fixed value length or the length of a spelled-out
     * literal value, so this header cost is the same for every request.
     */
    @Override
    public long computeHeaderSize() {
      long headerSize = 0;
      headerSize += StringUtils.utf8Length("uid") + 8;
      headerSize += StringUtils.utf8Length("app") + StringUtils.utf8Length("com.example.rider.android");
      headerSize += StringUtils.utf8Length("deviceProvider") + 6;
      headerSize += StringUtils.utf8Length("es_timestamp") + 25;
      headerSize += StringUtils.utf8Length("appVersionCode") + 5;
      headerSize += StringUtils.utf8Length("deviceModel") + 3;
      headerSize += StringUtils.utf8Length("channel") + 11;
      headerSize += StringUtils.utf8Length("es_datetime") + 23;
      headerSize += StringUtils.utf8Length("timestamp") + 13;
      headerSize += StringUtils.utf8Length("mt_datetime") + 24;
      headerSize += StringUtils.utf8Length("mt_clientip") + 15;
      headerSize += StringUtils.utf8Length("deviceId") + 64;
      headerSize += StringUtils.utf8Length("osVersion") + 2;
      headerSize += StringUtils.utf8Length("md5") + 32;
      return headerSize;
    }
  }

  /**
   * The sniffer header has two fields, cityId and appVersion, and each getTotalSize call also
   * charges the body names caseModel, caseType and business.
   */
  public static class SnifferRequest extends TrafficLogRequest {

    @Override
    public String getUrl() {
      return "http://log-collector.example/log/sniffer";
    }

    @Override
    public long getTotalSize(long size) {
      return super.getTotalSize(size)
          + StringUtils.utf8Length("caseModel")
          + StringUtils.utf8Length("caseType")
          + StringUtils.utf8Length("business");
    }

    @Override
    public long computeHeaderSize() {
      long headerSize = 0;
      headerSize += StringUtils.utf8Length("cityId") + 2;
      headerSize += StringUtils.utf8Length("appVersion") + 5;
      return headerSize;
    }
  }

  /**
   * Cat requests charge four body names (command, code, requestBytes and responseBytes) on top of
   * an eight-field header that includes the platform name literal.
   */
  public static class CatRequest extends TrafficLogRequest {

    @Override
    public String getUrl() {
      return "http://log-collector.example/log/cat";
    }

    @Override
    public long getTotalSize(long size) {
      return super.getTotalSize(size)
          + StringUtils.utf8Length("command")
          + StringUtils.utf8Length("code")
          + StringUtils.utf8Length("requestBytes")
          + StringUtils.utf8Length("responseBytes");
    }

    @Override
    public long computeHeaderSize() {
      long headerSize = 0;
      headerSize += StringUtils.utf8Length("platform") + StringUtils.utf8Length("Android");
      headerSize += StringUtils.utf8Length("appVersion") + 5;
      headerSize += StringUtils.utf8Length("osVersion") + 2;
      headerSize += StringUtils.utf8Length("time") + 13;
      headerSize += StringUtils.utf8Length("network") + 1;
      headerSize += StringUtils.utf8Length("tunnel") + 1;
      headerSize += StringUtils.utf8Length("appVersionCode") + 5;
      headerSize += StringUtils.utf8Length("ip") + 15;
      return headerSize;
    }
  }
}
