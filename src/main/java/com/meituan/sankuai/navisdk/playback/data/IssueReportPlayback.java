/*
 * Captures a one-tap feedback event with its session, screenshot path and link, time, GPS point
 * index and position, and serializes it to JSON.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

/**
 * 一键反馈
 */
@Keep
public class IssueReportPlayback extends BaseRecordData {

  /**
   * 会话Id
   */
  public String sessionId;

  /**
   * 路径
   */
  public String screenShotPath;

  /**
   * 链接
   */
  public String screenShotUrl;

  /**
   * 触发时间
   */
  public long reportTime;

  /**
   * GPS点的编号
   */
  public int pointIndex;

  /**
   * 触发反馈的位置点
   */
  public LocationPlayback issuesLocation;

  /**
   * The scalar fields are always written, with null strings as JSON null. issuesLocation is nested
   * only when present, and it then drops any of its fields that equal zero.
   */
  @Override
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("sessionId", sessionId);
    json.addProperty("screenShotPath", screenShotPath);
    json.addProperty("screenShotUrl", screenShotUrl);
    json.addProperty("reportTime", reportTime);
    json.addProperty("pointIndex", pointIndex);
    if (issuesLocation != null) {
      json.add("issuesLocation", issuesLocation.toJson());
    }
    return json;
  }
}
