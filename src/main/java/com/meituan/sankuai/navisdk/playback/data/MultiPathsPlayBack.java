/*
 * Records one event about alternative routes together with the path id, GPS point index, time and
 * optional position, and serializes it to JSON. playBackType holds the event kind, and the class
 * defines codes 1 to 4 for a switch setting, an API call, a route change and a route update.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class MultiPathsPlayBack extends BaseRecordData {

  /**
   * 功能开关的设置
   */
  public static final int SET_SWITCH = 1;

  /**
   * API调用
   */
  public static final int API_REQUEST = 2;

  /**
   * 选路
   */
  public static final int CHANGE_PATH = 3;

  /**
   * 更新路径
   */
  public static final int UPDATE_PATH = 4;

  /**
   * 是否开启功能
   */
  public boolean isOpen;

  /**
   * Written to JSON as is, so an unset id appears as 0.
   */
  public long pathId;

  /**
   * 事件类型: 请求的类型
   */
  public int playBackType;

  /**
   * 记录点的index
   */
  public int pointIndex;

  /**
   * 记录时的位置点
   */
  public LocationPlayback location;

  /**
   * 记录时间
   */
  public long time;

  /**
   * Every scalar is always written. location is nested only when present, and through
   * LocationPlayback.toJson it carries only its nonzero fields.
   */
  @Override
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("isOpen", isOpen);
    json.addProperty("pathId", pathId);
    json.addProperty("playBackType", playBackType);
    json.addProperty("pointIndex", pointIndex);
    json.addProperty("time", time);
    if (location != null) {
      json.add("location", location.toJson());
    }
    return json;
  }
}
