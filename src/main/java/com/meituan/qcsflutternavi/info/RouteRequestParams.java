/*
 * Collects the inputs for a route request: endpoints, strategy, scene, waypoints with their marker
 * images, initial route and session IDs, and free-form extras. The constructor sets defaults,
 * hasValidEndpoints gates the request on both endpoints, and toString builds a log line. Every
 * method first lets PatchProxy take the call.
 */
package com.meituan.qcsflutternavi.info;

import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

import java.util.List;
import java.util.Map;

public class RouteRequestParams {
  public static ChangeQuickRedirect patchRedirect;
  public int routeStrategyType;
  public PoiLatLng startPoint;
  public PoiLatLng endPoint;
  public NaviNotice car;
  public NaviScene pickSendType;
  public List<LocationFix> routeOptions;
  public boolean isGreenCar;
  public boolean isFilterFerry;
  public boolean isChooseRoute;
  public List<PoiLatLng> wayPoints;
  public List<BitmapDescriptor> wayPointsMakers;
  public String initialRouteID;
  public String initialNaviSessionID;
  public Map<String, Object> extras;
  public boolean isNaviEnabled;

  /**
   * Sets strategy 0, scene NaviScene.NONE and navigation enabled; every other field starts as null
   * or false. If PatchProxy takes the call, none of these defaults are applied.
   */
  public RouteRequestParams() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4522ac322b95dc878762461c83ad5d41",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4522ac322b95dc878762461c83ad5d41");
      return;
    }
    this.routeStrategyType = 0;
    this.pickSendType = NaviScene.NONE;
    isNaviEnabled = true;
  }

  /**
   * Null checks run first, so isValid is only called on non-null points. For example, a start
   * point set with endPoint null gives false without calling isValid.
   */
  public boolean hasValidEndpoints() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e36ac0578988fd7a656a9944b4c8a2f2",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
              "e36ac0578988fd7a656a9944b4c8a2f2");
    }
    return startPoint != null &&
            endPoint != null &&
            startPoint.isValid() &&
            endPoint.isValid();
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9e093bdf175c899c9a522a3fcd42a331",
            4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
              "9e093bdf175c899c9a522a3fcd42a331");
    }
    // Object fields are null-guarded to print "null"; lists and the extras map print through their
    // own toString. routeOptions and isNaviEnabled are not part of the output.
    return "routeStrategyType: " + routeStrategyType
            + ", startPoint: " + (startPoint == null ? null : startPoint.toString())
            + ", endPoint: " + (endPoint == null ? null : endPoint.toString())
            + ", car: " + (car == null ? null : car.toString())
            + ", pickSendType: " + (pickSendType == null ? null : pickSendType.toString())
            + ", isFilterFerry: " + isFilterFerry
            + ", isGreenCar: " + isGreenCar
            + ", isChooseRoute: " + isChooseRoute
            + ",wayPoints : " + wayPoints
            + ",wayPointsMakers : " + wayPointsMakers
            + ",initialRouteID : " + initialRouteID
            + ",initialNaviSessionID : " + initialNaviSessionID
            + ",extras : " + extras;
  }
}
