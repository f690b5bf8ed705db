package com.tencent.map.navi.car;

import android.content.Context;

import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.TencentNaviAdapter;
import com.tencent.map.navi.TencentNaviCallback;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteChangedReason;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.navigation.NavAutoActionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent navigation SDK's TencentCarNaviManager (the navigation engine, which is
 * not rebuilt): a route search answers with one straight route through the start, the waypoints
 * and the end; starting and stopping guidance, route changes and location updates are reported to
 * the registered TencentNaviCallbacks and INaviViews.
 */
public class TencentCarNaviManager {
    private final Context context;
    private final List<TencentNaviCallback> callbacks = new ArrayList<>();
    private final List<INaviView> naviViews = new ArrayList<>();
    private final List<RouteData> routes = new ArrayList<>();
    private TencentNaviAdapter naviAdapter;
    private RouteData currentRoute;
    private boolean navigating;
    private boolean simulating;
    private boolean useExtraLocationData;
    private boolean internalTtsEnabled = true;
    private boolean multiRoutes;
    private boolean enlargedIntersectionEnabled;
    private WaypointRemovedStrategy waypointRemovedStrategy = WaypointRemovedStrategy.Default;
    private NavTtsMode ttsMode;
    private int parallelRoadType;
    private NaviPoi start;
    private NaviPoi destination;
    private List<NaviPoi> wayPoints = new ArrayList<>();
    private CarRouteSearchOptions searchOptions;
    private GpsLocation lastLocation;
    private int routeCounter;
    // The navigation camera rotates and zooms with the car only while guidance runs.
    private final NavAutoActionAdapter naviMapActionCallback = new NavAutoActionAdapter() {
        @Override
        public boolean isRotateAnimateEnable() {
            return navigating;
        }

        @Override
        public boolean isScaleAnimateEnable() {
            return navigating;
        }
    };

    public TencentCarNaviManager(Context context) {
        this.context = context;
    }

    public void addTencentNaviCallback(TencentNaviCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeTencentNaviCallback(TencentNaviCallback callback) {
        callbacks.remove(callback);
    }

    public void setNaviAdapter(TencentNaviAdapter adapter) {
        this.naviAdapter = adapter;
    }

    public void addNaviView(INaviView view) {
        if (view != null && !naviViews.contains(view)) {
            naviViews.add(view);
        }
    }

    public void removeNaviView(INaviView view) {
        naviViews.remove(view);
    }

    public void removeAllNaviViews() {
        naviViews.clear();
    }

    public void setUseExtraLocationData(boolean use) {
        this.useExtraLocationData = use;
    }

    public void searchRoute(NaviPoi from, NaviPoi to, ArrayList<NaviPoi> ways, CarRouteSearchOptions options,
            TencentRouteSearchCallback callback) throws Exception {
        if (from == null || to == null) {
            if (callback != null) {
                callback.onRouteSearchFailure(1, "start or destination missing");
                callback.onCalcRouteFailure(new CalcRouteResult(0, new ArrayList<>(), 1, "start or destination missing"));
            }
            return;
        }
        this.start = from;
        this.destination = to;
        this.wayPoints = ways != null ? new ArrayList<>(ways) : new ArrayList<>();
        this.searchOptions = options;
        routes.clear();
        routes.add(buildRoute());
        if (callback != null) {
            ArrayList<RouteData> found = new ArrayList<>(routes);
            callback.onRouteSearchSuccess(found);
            callback.onCalcRouteSuccess(new CalcRouteResult(0, found));
        }
    }

    /**
     * Joins the start, each waypoint and the end with straight segments and adds up their
     * great-circle lengths, so 1,200 m gives a time of ceil(1200 / 500) = 3 minutes; the SDK
     * instead plans the route along roads through its route service, so this distance and time are
     * not road values.
     */
    private RouteData buildRoute() {
        RouteData route = new RouteData();
        route.setRouteId(String.valueOf(++routeCounter));
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(new LatLng(start.getLatitude(), start.getLongitude()));
        for (NaviPoi way : wayPoints) {
            points.add(new LatLng(way.getLatitude(), way.getLongitude()));
        }
        points.add(new LatLng(destination.getLatitude(), destination.getLongitude()));
        route.setRoutePoints(points);
        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            meters += distance(points.get(i - 1), points.get(i));
        }
        route.setDistance((int) meters);
        route.setTime((int) Math.ceil(meters / 500.0)); // minutes at 30 km/h
        route.setRouteStartPoint(start);
        route.setRouteDestPoint(destination);
        route.setTrafficItems(new ArrayList<>());
        return route;
    }

    private static double distance(LatLng a, LatLng b) {
        double r = 6371000.0;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    public void startSimulateNavi(int index, int speed) throws Exception {
        if (index < 0 || index >= routes.size()) {
            throw new IllegalStateException("no route at index " + index);
        }
        simulating = true;
        startNavi(routes.get(index));
    }

    public void startNaviWithRouteID(String routeId) throws Exception {
        RouteData route = findRoute(routeId);
        if (route == null) {
            throw new IllegalStateException("no route " + routeId);
        }
        simulating = false;
        startNavi(route);
    }

    private void startNavi(RouteData route) {
        currentRoute = route;
        navigating = true;
        for (TencentNaviCallback callback : new ArrayList<>(callbacks)) {
            callback.onStartNavi();
        }
        notifyRouteChanged(RouteChangedReason.ByApi);
    }

    private RouteData findRoute(String routeId) {
        for (RouteData route : routes) {
            if (route.getRouteId() != null && route.getRouteId().equals(routeId)) {
                return route;
            }
        }
        return null;
    }

    public void stopSimulateNavi() {
        if (simulating) {
            stopNavi();
        }
    }

    public void stopNavi() {
        if (!navigating) {
            return;
        }
        navigating = false;
        simulating = false;
        for (TencentNaviCallback callback : new ArrayList<>(callbacks)) {
            callback.onStopNavi();
        }
    }

    public boolean isNavigating() {
        return navigating;
    }

    public RouteData getCurrentRoute() {
        return currentRoute;
    }

    public void requestTts() {
        // No voice engine in the stand-in: nothing is queued for speaking.
    }

    public void setWaypointRemovedStrategy(WaypointRemovedStrategy strategy) {
        this.waypointRemovedStrategy = strategy;
    }

    public void setCarNavTtsMode(NavTtsMode mode) {
        this.ttsMode = mode;
    }

    public void setInternalTtsEnabled(boolean enabled) {
        this.internalTtsEnabled = enabled;
    }

    public void switchParallelRoadType(int type) {
        this.parallelRoadType = type;
    }

    public void updateLocation(GpsLocation location, int errorCode, String errorInfo) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        for (INaviView view : new ArrayList<>(naviViews)) {
            view.onGpsRssiChanged(location.getGpsRssi());
        }
        if (navigating && destination != null
                && distance(new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(destination.getLatitude(), destination.getLongitude())) < 30) {
            for (TencentNaviCallback callback : new ArrayList<>(callbacks)) {
                callback.onArrivedDestination();
            }
        }
    }

    public void updateGpsStatus(String provider, int status, String extra) {
        for (INaviView view : new ArrayList<>(naviViews)) {
            if (status > 0) {
                view.onGpsStrongNotify();
            } else {
                view.onGpsWeakNotify();
            }
        }
    }

    public void setMulteRoutes(boolean multi) {
        this.multiRoutes = multi;
    }

    /** Returns 0 when the route was found and followed, -1 otherwise. */
    public int changeToFollowedRoute(String routeId) {
        RouteData route = findRoute(routeId);
        if (route == null) {
            return -1;
        }
        currentRoute = route;
        notifyRouteChanged(RouteChangedReason.ByApi);
        return 0;
    }

    /** Returns 0 when the route was removed, -1 when unknown or the one being followed. */
    public int deleteFollowedRoute(String routeId) {
        RouteData route = findRoute(routeId);
        if (route == null || route == currentRoute) {
            return -1;
        }
        routes.remove(route);
        ArrayList<String> ids = new ArrayList<>();
        ids.add(routeId);
        for (INaviView view : new ArrayList<>(naviViews)) {
            view.onDeleteBackupRoutes(ids);
        }
        return 0;
    }

    public void changeDestination(NaviPoi destination) {
        changeDestinationAndWays(destination, wayPoints);
    }

    public void changeWayPoints(List<NaviPoi> ways) {
        changeDestinationAndWays(destination, ways);
    }

    public void changeDestinationAndWays(NaviPoi destination, List<NaviPoi> ways) {
        if (destination == null) {
            return;
        }
        this.destination = destination;
        this.wayPoints = ways != null ? new ArrayList<>(ways) : new ArrayList<>();
        if (lastLocation != null) {
            start = new NaviPoi(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        if (start == null) {
            return;
        }
        RouteData route = buildRoute();
        routes.clear();
        routes.add(route);
        if (navigating) {
            currentRoute = route;
            notifyRouteChanged(RouteChangedReason.ByApi);
        }
    }

    public void changeRouteByRouteId(String routeId) {
        changeToFollowedRoute(routeId);
    }

    public NavAutoActionAdapter getNaviMapActionCallback() {
        return naviMapActionCallback;
    }

    public void setEnlargedIntersectionEnabled(boolean enabled) {
        this.enlargedIntersectionEnabled = enabled;
    }

    private void notifyRouteChanged(RouteChangedReason reason) {
        for (INaviView view : new ArrayList<>(naviViews)) {
            view.onRouteDidChange(currentRoute, new ArrayList<TrafficItem>(), reason);
        }
    }
}
