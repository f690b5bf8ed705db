package com.tencent.map.navi.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.map.navi.DayNightModeChangeCallback;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.data.CustomizedIcons;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RecommendRouteInfo;
import com.tencent.map.navi.data.RouteChangedReason;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.protocol.OnEnlargedIntersectionListener;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.navigation.NavAutoActionAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Tencent navigation SDK's navigation map view: a map view that holds the
 * guidance panels; the map itself is not rendered here. It keeps the settings that it is given and
 * the last guidance state that the navigator pushed, so callers read back what they set.
 */
public class CarNaviView extends MapView implements INaviView {
    /** Width to height of the enlarged intersection picture. */
    private float enlargedIntersectionAspectRatio = 1.5f;
    private NaviMode naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
    private DayNightMode dayNightMode = DayNightMode.AUTO_MODE;
    private DayNightModeChangeCallback dayNightModeChangeCallback;
    private OnEnlargedIntersectionListener enlargedIntersectionListener;
    private CarRouteConfig carRouteConfig;
    private CustomizedIcons customizedIcons;
    private BackupRouteBubbleConfig backupRouteBubbleConfig;
    private boolean enlargedIntersectionVisible = true;
    private boolean navigationPanelVisible = true;
    private boolean guidedLaneVisible = true;
    private boolean trafficEnabled = true;
    private NavigationData navigationData;
    private Bitmap guidedLane;
    private int gpsRssi;
    private NavAutoActionAdapter naviMapActionCallback;
    private final Set<String> backupRouteIds = new LinkedHashSet<>();
    private final Set<String> hiddenBackupRouteIds = new LinkedHashSet<>();
    private final ArrayList<LatLng> extraPointsInVisibleRegion = new ArrayList<>();

    public CarNaviView(Context context) {
        super(context);
    }

    public CarNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getEnlargedIntersectionAspectRatio() {
        return enlargedIntersectionAspectRatio;
    }

    public void setEnlargedIntersectionAspectRatio(float ratio) {
        enlargedIntersectionAspectRatio = ratio;
    }

    public void setEnlargedIntersectionListener(OnEnlargedIntersectionListener listener) {
        enlargedIntersectionListener = listener;
    }

    /** The navigator's switches, asked before the navigation camera rotates or zooms. */
    public void setNaviMapActionCallback(NavAutoActionAdapter callback) {
        naviMapActionCallback = callback;
    }

    public void setNaviMode(NaviMode mode) {
        naviMode = mode;
    }

    public NaviMode getNaviMode() {
        return naviMode;
    }

    /** Fixed modes report a change to the callback; AUTO_MODE follows the time of day (day here). */
    public void setDayNightMode(DayNightMode mode) {
        boolean wasNight = isNightStatus();
        dayNightMode = mode;
        if (dayNightModeChangeCallback != null && wasNight != isNightStatus()) {
            dayNightModeChangeCallback.onDayNightModeChanged(!isNightStatus());
        }
    }

    public void setDayNightModeChangeCallback(DayNightModeChangeCallback callback) {
        dayNightModeChangeCallback = callback;
    }

    public boolean isNightStatus() {
        return dayNightMode == DayNightMode.NIGHT_MODE;
    }

    public void setCarRouteConfig(CarRouteConfig config) {
        carRouteConfig = config;
    }

    public CarRouteConfig getCarRouteConfig() {
        return carRouteConfig;
    }

    public void setCustomizedIcons(CustomizedIcons icons) {
        customizedIcons = icons;
    }

    public CustomizedIcons getCustomizedIcons() {
        return customizedIcons;
    }

    public void setBackupRouteBubbleConfig(BackupRouteBubbleConfig config) {
        backupRouteBubbleConfig = config;
    }

    public BackupRouteBubbleConfig getBackupRouteBubbleConfig() {
        return backupRouteBubbleConfig;
    }

    public void setEnlargedIntersectionVisible(boolean visible) {
        enlargedIntersectionVisible = visible;
        if (!visible) {
            removeEnlargedIntersection();
        }
    }

    public boolean isEnlargedIntersectionVisible() {
        return enlargedIntersectionVisible;
    }

    /**
     * The stand-in draws no enlarged intersection (the engine is not rebuilt), so none is ever
     * shown: there is nothing to take down, and the listener hears of no hide without a show.
     */
    public void removeEnlargedIntersection() {
    }

    public void setNavigationPanelVisible(boolean visible) {
        navigationPanelVisible = visible;
    }

    public boolean isNavigationPanelVisible() {
        return navigationPanelVisible;
    }

    public void setNaviPanelEnabled(boolean enabled) {
        navigationPanelVisible = enabled;
    }

    public void setGuidedLaneVisible(boolean visible) {
        guidedLaneVisible = visible;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    // Display options of the drawn map: kept by the renderer, which this stand-in does not have.
    public void setEnlargedIntersectionProgressVisible(boolean visible) { }
    public void setAutoScaleEnabled(boolean enabled) { }
    public void setAutoScaleMinZoomLevel(int level) { }
    public void setCompassMarkerVisible(boolean visible) { }
    public void setNaviFixingProportion2D(float x, float y) { }
    public void setNaviFixingProportion3D(float x, float y) { }
    public void setNaviLineArrowSpacing(int spacing) { }
    public void setNaviLineWidth(int width) { }
    public void setODLineColor(int color) { }
    public void setShowODLine(boolean show) { }
    public void setRouteEraseType(int type) { }
    public void setTrafficBubbleEnabled(boolean enabled) { }
    public void setTurnArrowVisible(boolean visible) { }
    public void setVisibleRegionMargin(int left, int top, int right, int bottom) { }
    public void setEnlargedIntersectionRegionMargin(int top, int bottom, int margin) { }
    public void configStartPointMarkerpresentation(Bitmap icon, Bitmap nightIcon) { }
    public void configEndPointMarkerpresentation(Bitmap icon, Bitmap nightIcon) { }
    public void configWayPointMarkerpresentation(ArrayList<Bitmap> icons) { }

    public void updateExtraPointsInVisibleRegion(ArrayList<LatLng> points) {
        extraPointsInVisibleRegion.clear();
        if (points != null) {
            extraPointsInVisibleRegion.addAll(points);
        }
    }

    public void clearExtraPointsInVisibleRegion() {
        extraPointsInVisibleRegion.clear();
    }

    public ArrayList<LatLng> getExtraPointsInVisibleRegion() {
        return new ArrayList<>(extraPointsInVisibleRegion);
    }

    public void showBackupRoute(String routeId) {
        hiddenBackupRouteIds.remove(routeId);
    }

    public void hideBackupRoute(String routeId) {
        hiddenBackupRouteIds.add(routeId);
    }

    public void clearAllRouteUI() {
        backupRouteIds.clear();
        hiddenBackupRouteIds.clear();
        extraPointsInVisibleRegion.clear();
        guidedLane = null;
    }

    private int bounceTime;

    /** Seconds after a map gesture before the view follows the car again. */
    public void setBounceTime(int seconds) {
        this.bounceTime = seconds;
    }

    public int getBounceTime() {
        return bounceTime;
    }

    public void onDestroy() {
        clearAllRouteUI();
        navigationData = null;
        dayNightModeChangeCallback = null;
        enlargedIntersectionListener = null;
    }

    public NavigationData getNavigationData() {
        return navigationData;
    }

    public Bitmap getGuidedLane() {
        return guidedLaneVisible ? guidedLane : null;
    }

    public int getGpsRssi() {
        return gpsRssi;
    }

    @Override
    public void onUpdateNavigationData(NavigationData data) {
        navigationData = data;
    }

    @Override
    public void onUpdateTraffic(String routeId, int size, int align, ArrayList<LatLng> points,
            ArrayList<TrafficItem> traffic, boolean applicableNewMap) { }

    @Override
    public void onShowGuidedLane(Bitmap lane) {
        guidedLane = lane;
    }

    @Override
    public void onHideGuidedLane() {
        guidedLane = null;
    }

    @Override
    public void onGpsRssiChanged(int rssi) {
        gpsRssi = rssi;
    }

    @Override
    public void onGpsStrongNotify() { }

    @Override
    public void onGpsWeakNotify() { }

    @Override
    public void onAddBackupRoutes(ArrayList<RouteData> routes) {
        if (routes != null) {
            for (RouteData route : routes) {
                backupRouteIds.add(route.getRouteId());
            }
        }
    }

    @Override
    public void onDeleteBackupRoutes(ArrayList<String> routeIds) {
        if (routeIds != null) {
            backupRouteIds.removeAll(routeIds);
            hiddenBackupRouteIds.removeAll(routeIds);
        }
    }

    @Override
    public void onRouteDidChange(RouteData route, ArrayList<TrafficItem> traffic, RouteChangedReason reason) {
        if (route != null) {
            backupRouteIds.remove(route.getRouteId());
        }
    }

    @Override
    public void onRouteRecommend(RecommendRouteInfo info) { }
}
