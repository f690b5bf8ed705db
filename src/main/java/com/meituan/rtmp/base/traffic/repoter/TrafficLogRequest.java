/*
 * Base for request size estimates: a fixed header cost computed once at construction, plus a
 * payload size supplied by the caller.
 */
package com.meituan.rtmp.base.traffic.repoter;

/**
 * 抽象请求
 */

public abstract class TrafficLogRequest {

  private long headerSize;

  /**
   * The overridable computeHeaderSize runs here, before any subclass constructor body, so
   * overrides must not rely on subclass fields.
   */
  public TrafficLogRequest(){
    headerSize = computeHeaderSize();
  }

  public abstract String getUrl();

  public long getTotalSize(long size) {
    return headerSize + size;
  }

  public long computeHeaderSize() {
    return 0L;
  }

}
