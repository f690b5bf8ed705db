/*
 * Wraps a navigation delegate obtained from NaviDelegateFactory for one MapView and forwards most
 * calls to it, returning a default (false, 0 or null) or doing nothing when the factory gave no
 * delegate. It also draws searched routes as polylines. addRoute hands out an id at once and
 * starts a route search. Its callback builds a polyline from the first returned route, can colour
 * it from traffic triples, and stores it in mLines under that id. removeRoute records ids in
 * mRemoveLineIds, so a search that finishes after its route was removed draws nothing.
 */
package com.tencent.tencentmap.navisdk;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.callback.NavLogger;
import com.tencent.tencentmap.navisdk.callback.navi.IDayNightModeChangeCallback;
import com.tencent.tencentmap.navisdk.callback.navi.ILocationChangedListener;
import com.tencent.tencentmap.navisdk.callback.navi.INavigationCallback;
import com.tencent.tencentmap.navisdk.callback.navi.IOverSpeedListener;
import com.tencent.tencentmap.navisdk.callback.navi.ISearchOffRouteCallback;
import com.tencent.tencentmap.navisdk.callback.navi.ISearchRouteCallback;
import com.tencent.tencentmap.navisdk.callback.navi.ITtsListener;
import com.tencent.tencentmap.navisdk.data.GpsLocation;
import com.tencent.tencentmap.navisdk.data.NavConfig;
import com.tencent.tencentmap.navisdk.data.NaviDayNightModeEnum;
import com.tencent.tencentmap.navisdk.data.NaviMapTypeEnum;
import com.tencent.tencentmap.navisdk.data.NaviRoute;
import com.tencent.tencentmap.navisdk.data.NaviTypeEnum;
import com.tencent.tencentmap.navisdk.data.RouteSearchError;
import com.tencent.tencentmap.navisdk.navi.INavigationDelegate;

import java.util.ArrayList;
import java.util.List;

public class TencentNavigation {
  /**
   * Counter behind the ids from addRoute. It starts at 0 and is raised before use, so the first id
   * is 1, and ids are not reused within one instance.
   */
  private int mRouteId;
  /**
   * Polylines drawn by addRoute callbacks, keyed by line id. The callback creates it on first use,
   * so it stays null until a search has produced a drawable route.
   */
  private SparseArray<Polyline> mLines;
  private MapView map;
  /**
   * Ids passed to removeRoute. It is created lazily and entries are only added, so an id stays
   * marked as removed for the life of this object.
   */
  private ArrayList<Integer> mRemoveLineIds;

  /**
   * May be null if the factory returns null, which is why nearly every method below checks it
   * before forwarding.
   */
  protected INavigationDelegate navigationDelegate;
  /**
   * The delegate is assigned before setNaviType runs, because setNaviType does nothing while the
   * delegate is null.
   */
  public TencentNavigation(final MapView map, NaviTypeEnum naviType) {
    this.navigationDelegate = NaviDelegateFactory.create(map);
    this.map = map;
    setNaviType(naviType);
  }

  /**
   * Traffic data comes in triples; the first value is the traffic state,
   * the second the index where that state starts on the route.
   */
  private void getPolyLineColors(int[] colors,
                                 int[] arrows,
                                 ArrayList<Integer> traffic) {
    if (traffic == null) {
      return;
    }
    int len = traffic.size();
    if (len <= 0) return;
    // Integer division drops a trailing incomplete triple. The third value of each triple is never
    // read. Callers must pass arrays with at least size/3 slots, as updateTraffic does.
    len = len / 3;
    for (int i = 0; i < len; i++) {
      int color = traffic.get(i * 3);
      int arrow = traffic.get(i * 3 + 1);
      arrows[i] = arrow;
      // Maps each traffic state to a polyline colour index: 0→4, 1→3, 2→2, 4→9, any other value→6.
      // For example, traffic [1,0,x, 4,12,y] gives colors [3,9] and arrows [0,12].
      if (color == 0) color = 4;
      else if (color == 1) color = 3;
      else if (color == 2) color = 2;
      else if (color == 4) color = 9;
      else color = 6;
      colors[i] = color;
    }
  }

  /**
   * Only the constructor calls this, so the navigation type is fixed when the object is built.
   */
  private void setNaviType(NaviTypeEnum naviType) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviType(naviType);
  }

  private void setShortestTimeOrShortestDist(boolean useTimePriority) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setShortestTimeOrShortestDist(useTimePriority);
  }

  private void setVehicle(String vehicle) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setVehicle(vehicle);
  }

  /**
   * Builds its own delegate from the factory instead of using an instance's, so the search runs
   * apart from any TencentNavigation state. It returns false if either endpoint or the callback is
   * missing, or if no delegate can be made. Otherwise it returns the delegate's result.
   */
  static boolean startExtraRouteSearch(Context context, ExtraRouteEndpoints endpoints,
                                       MapView mapView, ISearchRouteCallback callback) {
    if (endpoints == null || endpoints.start == null || endpoints.destination == null || callback == null)
      return false;
    INavigationDelegate navigationDelegate = NaviDelegateFactory.create(mapView);
    if (navigationDelegate != null) {
      return navigationDelegate.startExtraRouteSearch(endpoints, callback);
    }
    return false;
  }

  private void updateTraffic(ArrayList<Integer> traffic, PolylineOptions popLineOpt) {
    if (popLineOpt == null || traffic == null) {
      return;
    }
    // The array size matches the triple count that getPolyLineColors fills. For example, 7 entries
    // give 2 segments, and the 7th entry is ignored.
    int len = traffic.size() / 3;
    int[] colors = new int[len];
    int[] arrows = new int[len];
    getPolyLineColors(colors, arrows, traffic);
    popLineOpt.colors(colors, arrows);
  }

  /**
   * Returns the new line id at once, before the search finishes. It returns -1, and uses up no id,
   * when the delegate, the options, the start or the destination is null. Only start, direction,
   * destination, lineWidth and withTraffic are used here. Altitude, velocity, time and the POI ids
   * are ignored, unlike in calculateRoute.
   */
  public int addRoute(final RouteSearchOptions routeOptions) {
    int lineId = -1;
    if (navigationDelegate == null || routeOptions == null || routeOptions.start == null || routeOptions.destination == null) {
      return lineId;
    }
    GpsLocation loc = new GpsLocation();
    loc.latitude = routeOptions.start.latitude;
    loc.longitude = routeOptions.start.longitude;
    loc.direction = routeOptions.direction;
    mRouteId++;
    lineId = mRouteId;
    final int finalLineId = lineId;
    ISearchRouteCallback callback = new ISearchRouteCallback() {
      @Override
      public void onBeginToSearch() {
      }

      @Override
      public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError error) {

        // A failed or empty search just draws nothing. The error is not examined, and the caller
        // still holds the id it was given.
        if (routes == null || routes.size() == 0 || routes.get(0) == null) {
          return;
        }
        NaviRoute route = routes.get(0);
        List<LatLng> latLngs = route.getRoutePoints();
        if(latLngs == null) {
          return;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        // A lineWidth of 0, the default in RouteSearchOptions, means a width of 18.
        if (routeOptions.lineWidth == 0) {
          polylineOptions.width(18);
        } else {
          polylineOptions.width(routeOptions.lineWidth);
        }
        LatLng pointEnd = null;
        for (int i = 0; i < latLngs.size(); i++) {
          LatLng tempLatLng = latLngs.get(i);
          // Null points and points with a zero latitude or longitude are left out of the line.
          if (tempLatLng == null || tempLatLng.latitude == 0 || tempLatLng.longitude == 0) {
            continue;
          }
          // pointEnd is set only when the last point itself passed the filter. If the last point
          // was skipped, pointEnd stays null and the destination is not appended below.
          if (i == (latLngs.size() - 1)) {
            pointEnd = tempLatLng;
          }
          polylineOptions.add(tempLatLng);
        }
        // 将目的地加入polylline
        if (pointEnd != null && (pointEnd.latitude != routeOptions.destination.latitude || pointEnd.longitude != routeOptions.destination.longitude)) {
          polylineOptions.add(routeOptions.destination);
        }
        // Fewer than two points cannot form a line, so nothing is drawn and nothing is stored.
        if (polylineOptions.getPoints().size() < 2) {
          return;
        }

        // Traffic colouring applies only when requested and when the route has traffic data. An
        // empty list leaves the line with its default colouring.
        if (routeOptions.withTraffic) {
          ArrayList<Integer> traffic = route.getRouteTrafficIndex();
          if (traffic != null && traffic.size() > 0) {
            updateTraffic(traffic, polylineOptions);
          }
        }

        if (map == null) {
          return;
        }
        if (mLines == null) {
          mLines = new SparseArray<Polyline>();
        }

        // the route may have been removed before the search finished
        if (mRemoveLineIds != null && mRemoveLineIds.contains(finalLineId)) {
          return;
        }

        // Stores the drawn line so removeRoute can find it by the same id.
        mLines.put(finalLineId, map.getMap().addPolyline(polylineOptions));
      }
    };
    // These two settings are changed on the shared delegate and stay in effect after this call.
    // Later navigation on this instance keeps them until setAutoChooseNaviRoute or
    // setNavOverlayVisible changes them.
    navigationDelegate.setAutoChooseNaviRoute(false);
    navigationDelegate.setNavOverlayVisible(false);
    navigationDelegate.calculateRoute(loc, routeOptions.destination, callback);
    return finalLineId;
  }

  public void animateToCarPosition() {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.animateToCarPosition();
  }

  public void animateZoomToNaviRoute() {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.animateZoomToNaviRoute();
  }


  /**
   * Unlike addRoute, this copies the full location (altitude, velocity, time) and sets the POI ids
   * before the search. It returns false on a missing start, destination, callback or delegate.
   * Otherwise it returns the delegate's result.
   */
  public boolean calculateRoute(RouteSearchOptions routeOptions, ISearchRouteCallback callback) {
    if (routeOptions == null || routeOptions.start == null || routeOptions.destination == null || callback == null) {
      return false;
    }

    if (navigationDelegate == null) {
      return false;
    }

    GpsLocation loc = new GpsLocation();
    loc.latitude = routeOptions.start.latitude;
    loc.longitude = routeOptions.start.longitude;
    loc.altitude = routeOptions.altitude;
    loc.direction = routeOptions.direction;
    loc.velocity = routeOptions.velocity;
    loc.time = routeOptions.time;
    // This must come before calculateRoute so the search uses these ids.
    navigationDelegate.setPoiId(routeOptions.startId, routeOptions.destId);
    return navigationDelegate.calculateRoute(loc, routeOptions.destination, callback);
  }

  /**
   * Does no input checks of its own and passes everything straight to the delegate.
   */
  @Deprecated
  boolean calculateRoute(GpsLocation loc, LatLng dest, ISearchRouteCallback callback) {
    return navigationDelegate == null ? false: navigationDelegate.calculateRoute(loc, dest, callback);
  }

  public LatLng getCarPosition() {
    return navigationDelegate == null ? null: navigationDelegate.getCarPosition();
  }

  public NaviRoute getCurrentRoute() {
    return navigationDelegate == null ? null: navigationDelegate.getCurrentRoute();
  }


  /**
   * This getter and the ones below return 0 when there is no delegate, which a caller cannot tell
   * apart from a real zero.
   */
  public int getNaviBarHight() {
    return navigationDelegate == null ? 0: navigationDelegate.getNaviBarHight();
  }

  long getNaviDestinationId() {
    return navigationDelegate == null ? 0: navigationDelegate.getNaviDestinationId();
  }

  public int getNaviTime() {
    return navigationDelegate == null ? 0: navigationDelegate.getNaviTime();
  }

  public int getRemainTime() {
    return navigationDelegate == null ? 0: navigationDelegate.getRemainTime();
  }


  public void setElectriEyesPictureEnable(boolean isEnable){
    if (navigationDelegate != null){
      navigationDelegate.setElectriEyesPictureEnable(isEnable);
    }
  }

  public void setCrossingEnlargePictureEnable(boolean isEnable){
    if (navigationDelegate != null){
      navigationDelegate.setCrossingEnlargePictureEnable(isEnable);
    }
  }

  public void setIsShowCamera(boolean isShow){
    if (navigationDelegate != null){
      navigationDelegate.setIsShowCamera(isShow);
    }
  }

  public boolean isNightMode() {
    return navigationDelegate == null ? false: this.navigationDelegate.isNightMode();
  }

  /**
   * Only forwards to the delegate. Polylines held in mLines are not removed here.
   */
  public void onDestroy() {
    if (navigationDelegate != null) {
      navigationDelegate.onDestroy();
    }
  }

  public void onLocationChanged(GpsLocation location, int type, String message) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.onLocationChanged(location, type, message);
  }

  public void onStatusUpdate(String provider, int status, String message) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.onStatusUpdate(provider, status, message);
  }


  /**
   * The id is recorded first, even if its line is not drawn yet, so a search still running for it
   * will not draw the line. If the map is null, an already drawn line stays on the map. Calling
   * this again with the same id adds a duplicate entry.
   */
  public void removeRoute(int lineId) {
    if (mRemoveLineIds == null) {
      mRemoveLineIds = new ArrayList<Integer>();
    }
    mRemoveLineIds.add(lineId);
    if (mLines == null) {
      return;
    }
    if (map == null) {
      return;
    }
    Polyline line = mLines.get(lineId);
    if (line != null) {
      line.remove();
      mLines.remove(lineId);
    }
  }


  public void set3D(boolean is3D) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.set3D(is3D);
  }

  public void setAutoChooseNaviRoute(boolean autoChoose) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setAutoChooseNaviRoute(autoChoose);
  }

  public void setAvoidCongestion(boolean avoid) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setAvoidCongestion(avoid);
  }

  public void setAvoidHighway(boolean avoid) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setAvoidHighway(avoid);
  }

  public void setAvoidToll(boolean isAvoidToll) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setAvoidToll(isAvoidToll);
  }

  public void setConfig(NavConfig config) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setConfig(config);
  }

  public void setDayNightMode(NaviDayNightModeEnum day_night_mode) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setDayNightMode(day_night_mode);
  }

  public void setDayNightModeChangeCallback(IDayNightModeChangeCallback callback) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setDayNightModeChangeCallback(callback);
  }

  public void setGetLatestLocationListener(ILocationChangedListener mLocationChangedListener) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setGetLatestLocationListener(mLocationChangedListener);
  }

  public void setIsNeedRouteArrow(boolean isNeedRouteArrow) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setIsNeedRouteArrow(isNeedRouteArrow);
  }

  public void setIsShowNaviLane(boolean isShow) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setIsShowNaviLane(isShow);
  }

  public void setKeDaXunFei(boolean kedaxunfei) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setKeDaXunFei(kedaxunfei);
  }

  public void setLaneViewTopMargin(int topMargin){
    if(navigationDelegate==null){
      return;
    }
    navigationDelegate.setLaneViewTopMargin(topMargin);
  }
  public void setMarkerOvelayVisible(boolean visible) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setMarkerOvelayVisible(visible);
  }

  void setNavLogger(NavLogger navlogger) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNavLogger(navlogger);
  }

  public void setNavOverlayVisible(boolean visible) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNavOverlayVisible(visible);
  }

  public void setNaviBarHighAndBom(int high,int bom) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviBarHighAndBom(high,bom);
  }
  public void setNaviCallback(INavigationCallback callback) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviCallback(callback);
  }

  /**
   * The 2D setting goes to the delegate's setNaviFixingProportion2D.
   */
  public void setNaviFixCarProportion2D(float x, float y) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviFixingProportion2D(x, y);
  }

  /**
   * The 3D setting goes to the delegate's setNaviFixingProportion, which has no 3D suffix.
   */
  public void setNaviFixCarProportion3D(float x, float y) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviFixingProportion(x, y);
  }

  public void setNaviMapType(NaviMapTypeEnum naviMapTypeEnum) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviMapType(naviMapTypeEnum);
  }

  public void setNaviRoute(NaviRoute route) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviRoute(route);
  }

  public void setNaviScene(int naviScene) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNaviScene(naviScene);
  }

  public void setNavigationLineMargin(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNavigationLineMargin(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  public void setNavigationLineWidth(int lineWidth) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNavigationLineWidth(lineWidth);
  }

  public void setNavigationOverlayEnable(boolean enable) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setNavigationOverlayEnable(enable);
  }

  void setOffRouteEnable(boolean offRoute) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setOffRouteEnable(offRoute);
  }

  void setOverSpeedListener(IOverSpeedListener overSpeedListener) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setOverSpeedListener(overSpeedListener);
  }

  public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setSearchOffRouteCallback(callback);
  }

  public void setTtsListener(ITtsListener mTtsListener) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setTtsListener(mTtsListener);
  }

  void setUseDefaultRes(boolean useDefaultRes) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setUseDefaultRes(useDefaultRes);
  }

  public void setWayPoints(List<LatLng> wayPoints) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setWayPoints(wayPoints);
  }

  void setZoomToRouteAnimEnable(boolean enable) {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.setZoomToRouteAnimEnable(enable);
  }

  /**
   * Returns false without a delegate. Otherwise it returns whatever the delegate reports for
   * starting a simulated navigation.
   */
  public boolean simulateNavi() {
    return navigationDelegate == null ? false: navigationDelegate.simulateNavi();
  }

  public boolean startNavi() {
    return navigationDelegate == null ? false: navigationDelegate.startNavi();
  }

  public void stopNavi() {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.stopNavi();
  }

  public void stopSimulateNavi() {
    if (navigationDelegate == null) {
      return;
    }
    navigationDelegate.stopSimulateNavi();
  }

  /**
   * startExtraRouteSearch requires both fields to be non-null and returns false otherwise.
   */
  public static class ExtraRouteEndpoints {
    public LatLng start;
    public LatLng destination;

    public ExtraRouteEndpoints() {
    }
  }

  /**
   * start and destination must be set for addRoute or calculateRoute to do anything. The remaining
   * fields are read only by the method that needs them.
   */
  public static class RouteSearchOptions {
    public String startId;
    public String destId;
    public LatLng start;
    public LatLng destination;
    public double altitude;
    public int direction;
    public float velocity;
    public long time;
    /**
     * Read only by addRoute, where 0 selects a width of 18.
     */
    public int lineWidth = 0;
    /**
     * Read only by addRoute, where it enables the traffic colouring from updateTraffic.
     */
    public boolean withTraffic;

    public RouteSearchOptions(LatLng start, LatLng destination) {
      this.start = start;
      this.destination = destination;
    }
  }
}
