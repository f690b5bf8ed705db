/*
 * Records one switch between day and night display during navigation, with its time, the GPS point
 * index and optionally the position, and serializes it to JSON.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class DarkModePlayback extends BaseRecordData {

  /**
   * 是否是黑夜模式
   */
  public boolean isDarkMode;

  /**
   * 进入黑夜模式的时间
   */
  public long darkModeTime;

  /**
   * 进入黑夜模式时的位置点
   */
  public LocationPlayback location;

  /**
   * GPS点编号
   */
  public int pointIndex;

  public DarkModePlayback() {
    isDarkMode = false;
  }


  /**
   * The location key is omitted when no position was captured. The flag, time and index are always
   * written and fall back to false and 0.
   */
  @Override
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("isDarkMode", isDarkMode);
    json.addProperty("darkModeTime", darkModeTime);
    json.addProperty("pointIndex", pointIndex);
    if (location != null) {
      json.add("location", location.toJson());
    }
    return json;
  }
}
