/*
 * Stores a latitude/longitude pair for recording and converts it to and from the map library's
 * LatLng and to JSON.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

@Keep
public class LatLngPlayback extends BaseRecordData {

  public double latitude;

  public double longitude;

  public LatLngPlayback(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * The argument must not be null; its two coordinates are copied into this object's fields.
   */
  public LatLngPlayback(@NotNull LatLng latLng) {
    this.latitude = latLng.latitude;
    this.longitude = latLng.longitude;
  }

  /**
   * Builds a new LatLng on every call, so changing the result never touches this object.
   */
  public LatLng getLatLng() {
    return new LatLng(latitude, longitude);
  }

  @Override
  public String toString() {
    // Prints longitude before latitude under short keys. For example, lat 39.9 and lng 116.4 give
    // LatLngPlayback{lng=116.4, lat=39.9}.
    return "LatLngPlayback{" + "lng=" + longitude + ", lat=" + latitude + '}';
  }


  /**
   * Unlike LocationPlayback, both coordinates are written even when they are zero.
   */
  @Override
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("latitude", latitude);
    json.addProperty("longitude", longitude);
    return json;
  }
}
