/*
 * Holds the header of one recorded navigation session (ids, start and end points, route settings,
 * start and stop times, version and device info, and an optional reference to stored raw data) and
 * turns it into a JSON object through toJson. The constructor fills versionInfo and the device
 * description up front; callers set the other fields. toJson calls into startLatLng, destLatLng
 * and versionInfo, so both endpoints must be assigned before serializing. s3Date may stay null and
 * is then left out.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.os.Build;
import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class CommonInfoPlayback extends BaseRecordData {

  /**
   * 引擎id
   */
  public String engineId;

  /**
   * 会话id
   */
  public String sessionId;

  /**
   * Playback Version
   */
  public int playbackDataVersion;

  /**
   * uuid
   */
  public String uuid;

  /**
   * 起点
   */
  public LatLngPlayback startLatLng;

  /**
   * 终点
   */
  public LatLngPlayback destLatLng;

  /**
   * 用户请求算路的模式
   */
  public int naviRouteMode;

  /**
   * 导航类型
   */
  public int naviType;

  /**
   * 导航服务器算路的规划策略
   */
  public int naviRouteStrategy;

  /**
   * 导航开始的时间
   */
  public long startNaviPlayback;

  /**
   * 停止导航的时间
   */
  public long stopNaviPlayback;

  /**
   * 服务端版本信息记录
   */
  public int dataServerVersion;

  /**
   * 版本信息记录
   */
  public VersionInfoPlayBack versionInfo;

  /**
   * 录制或者回放的应用包名
   */
  public String packageName;

  /**
   * 回放问题单号
   */
  public String caseId;

  public String sceneId;

  public String checkURL;

  /**
   * 导航录制时的所有原始数据
   */
  @Keep
  public static class S3Date {

    public String s3Url;

    public String s3Bucket;

    public String s3Object;

    public String fileName;

    public boolean isOnline;

    /**
     * Writes all five fields under their own names. A null string field is stored as a JSON null
     * rather than skipped.
     */
    public JsonObject toJson() {
      JsonObject json = new JsonObject();
      json.addProperty("s3Url", s3Url);
      json.addProperty("s3Bucket", s3Bucket);
      json.addProperty("s3Object", s3Object);
      json.addProperty("fileName", fileName);
      json.addProperty("isOnline", isOnline);
      return json;
    }
  }

  /**
   * Optional: when null, the outer toJson omits the s3Date key entirely instead of writing null.
   */
  public S3Date s3Date;

  public String playbackDesc;

  /**
   * sdk系统信息
   */
  public String system;

  /**
   * Builds the system string from the running OS release, brand and model. For example, release
   * 10, brand B and model M give "Android10 B M", with no space between the prefix and the
   * release.
   */
  public CommonInfoPlayback() {
    versionInfo = new VersionInfoPlayBack();
    system = "Android" + Build.VERSION.RELEASE + " " + Build.BRAND + " " + Build.MODEL;
  }


  /**
   * Numeric fields are always written, so unset ones appear as 0, and null strings become JSON
   * null. s3Date is the only nested value that is skipped when absent.
   */
  @Override
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("engineId", engineId);
    json.addProperty("sessionId", sessionId);
    json.addProperty("playbackDataVersion", playbackDataVersion);
    json.addProperty("uuid", uuid);
    json.addProperty("dataServerVersion", dataServerVersion);
    // Both endpoints are nested through LatLngPlayback.toJson, which writes their coordinates even
    // when they are zero.
    json.add("startLatLng", startLatLng.toJson());
    json.add("destLatLng", destLatLng.toJson());
    json.addProperty("naviRouteMode", naviRouteMode);
    json.addProperty("naviType", naviType);
    json.addProperty("naviRouteStrategy", naviRouteStrategy);
    json.addProperty("startNaviPlayback", startNaviPlayback);
    json.addProperty("stopNaviPlayback", stopNaviPlayback);
    json.add("versionInfo", versionInfo.toJson());
    json.addProperty("packageName", packageName);
    json.addProperty("caseId", caseId);
    json.addProperty("sceneId", sceneId);
    json.addProperty("checkURL", checkURL);
    json.addProperty("system", system);
    if (s3Date != null) {
      json.add("s3Date", s3Date.toJson());
    }
    return json;
  }
}
