/*
 * Snapshot of one position fix for recording: coordinates, altitude, bearing, time, speed,
 * accuracy, a GPS quality level and optional location-type info. It can be built from raw values
 * or from an Android Location, turned back into a LatLng, copied with deepClone, and written to a
 * compact JSON object that leaves out zero fields.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.meituan.sankuai.navisdk.record.BaseRecordData;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

@Keep
public class LocationPlayback extends BaseRecordData {

  public double latitude;

  public double longitude;

  public double altitude;

  public float bearing;

  public long time;

  public float speed;

  public float accuracy;

  /**
   * When built from a Location this is kept in 0 to 3, and any other extra value becomes 0.
   */
  public int gpsQuality;

  /**
   * Set only by direct assignment, as deepClone does; it is written to JSON when nonzero.
   */
  @Deprecated
  public int type;

  public NaviLocTypeInfo locTypeInfo;

  public LocationPlayback(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * The extras bundle is optional; without it gpsQuality keeps its default of 0.
   */
  public LocationPlayback(@NotNull Location location) {
    this.latitude = location.getLatitude();
    this.longitude = location.getLongitude();
    this.altitude = location.getAltitude();
    this.bearing = location.getBearing();
    this.time = location.getTime();
    this.speed = location.getSpeed();
    this.accuracy = location.getAccuracy();
    Bundle extras = location.getExtras();
    if (extras != null) {
      // the deprecated type is read but no longer stored
      extras.getInt("type", -1);
      // A missing gpsQuality key and any value outside 1 to 3 both become 0. For example, an extra
      // of 5 stores 0, while 2 stores 2.
      if (!extras.containsKey("gpsQuality")) {
        gpsQuality = 0;
      } else {
        switch (extras.getInt("gpsQuality")) {
          case 1:
            gpsQuality = 1;
            break;
          case 2:
            gpsQuality = 2;
            break;
          case 3:
            gpsQuality = 3;
            break;
          default:
            gpsQuality = 0;
        }
      }
    }
  }

  /**
   * Copies each argument as given, without limiting gpsQuality to 0 to 3. locTypeInfo is kept by
   * reference.
   */
  public LocationPlayback(double latitude, double longitude, double altitude, float bearing, long time, float speed, float accuracy, int gpsQuality, NaviLocTypeInfo locTypeInfo) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
    this.bearing = bearing;
    this.time = time;
    this.speed = speed;
    this.accuracy = accuracy;
    this.gpsQuality = gpsQuality;
    this.type = type;
    this.locTypeInfo = locTypeInfo;
  }

  public LatLng getLatLng() {
    return new LatLng(latitude, longitude);
  }

  @Override
  public String toString() {
    return "LocationPlayback{" + "latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + ", bearing=" + bearing + ", time=" + time + ", speed=" + speed + ", accuracy=" + accuracy + ", gpsQuality=" + gpsQuality + ", locTypeInfo=" + locTypeInfo + '}';
  }

  /**
   * Zero counts as absent: any field equal to 0 is left out, so a fix at latitude 0 has no
   * latitude key, and a reader must treat missing keys as 0. locTypeInfo is nested only when
   * non-null.
   */
  @Override
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    if (latitude != 0) {
      json.addProperty("latitude", latitude);
    }
    if (longitude != 0) {
      json.addProperty("longitude", longitude);
    }
    if (altitude != 0) {
      json.addProperty("altitude", altitude);
    }
    if (bearing != 0) {
      json.addProperty("bearing", bearing);
    }
    if (time != 0) {
      json.addProperty("time", time);
    }
    if (speed != 0) {
      json.addProperty("speed", speed);
    }
    if (accuracy != 0) {
      json.addProperty("accuracy", accuracy);
    }
    if (gpsQuality != 0) {
      json.addProperty("gpsQuality", gpsQuality);
    }
    if (type != 0) {
      json.addProperty("type", type);
    }
    if (locTypeInfo != null) {
      json.add("locTypeInfo", locTypeInfo.toJson());
    }
    return json;
  }

  /**
   * Copies every scalar into a new object and then sets type, which the constructor does not take.
   * locTypeInfo ends up shared by the original and the copy.
   */
  public LocationPlayback deepClone() {
    LocationPlayback clone = new LocationPlayback(latitude, longitude, altitude, bearing, time, speed, accuracy, gpsQuality, locTypeInfo);
    clone.type = type;
    return clone;
  }
}
