/*
 * Adapts a navigation SDK view to the NaviMapSettings interface. Nearly every setter writes into
 * one shared NaviViewOptions object, or the overlay options nested in it, and then pushes the
 * whole set back to the view through applyViewOptions. Map modes are tracked in mapMode and
 * overviewActive: clearOverlays enters a remaining-route overview from 3D navigation, and reset,
 * resumeNavigation or setMapMode leave it and relock the car. After destroy sets the destroyed
 * flag, many setters report through Statistic and return without touching the view. Registered
 * listeners are told of lock-car changes through notifyLockCarStatusChanged.
 */
package com.meituan.qcs.android.navi.meituan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.callback.BooleanCallback;
import com.meituan.qcs.android.navi.base.callback.NaviMapClickListener;
import com.meituan.qcs.android.navi.base.entry.ArrowMarkerStyle;
import com.meituan.qcs.android.navi.base.entry.MakerIndexRange;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcs.android.navi.base.entry.SceneConfig;
import com.meituan.qcs.android.navi.base.enums.DayNightMode;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.qcs.android.navi.meituan.utils.MtNaviUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.option.RouteColorsConfig;
import com.meituan.android.base.util.ColorUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 地图导航组件
 */
public final class NaviViewController implements NaviMapSettings {

    /**
     * Prefix joined onto the NaviLog and NaviReporter messages written by this class.
     */
    private static final String TAG = "f";

    public static final int zeroValue = 0;
    public static int defaultColor = 0xff00ff00;
    public static final int whiteColor = 0xffffffff;

    /**
     * SDK view taken from the provider; its options objects are fetched once in the constructor
     * and then changed in place.
     */
    private NaviView naviView;
    private MeituanNaviView mtNaviView;
    private boolean destroyed = false;
    private NaviViewOptions viewOptions;
    /**
     * Nested inside viewOptions; applyViewOptions attaches it again on every push so that overlay
     * changes travel with the rest.
     */
    private NaviViewOverlayOptions overlayOptions;
    private int cachedIndex = -1;
    /**
     * Holds the last value passed to setAutoLockCar.
     */
    protected boolean carLocked;
    /**
     * Decoded from traffic_transparent. It serves as the start and end icon at init, and as the
     * compass image when setCompassVisible(false) is called. destroy recycles it.
     */
    private Bitmap trafficBitmap;
    private Bitmap compassBitmap;
    /**
     * Last compass image chosen by setArrowBitmap; setCompassVisible(true) reuses it while it is
     * non-null and not recycled.
     */
    private Bitmap fourCornersBitmap;
    private boolean fourCornersVisible;
    /**
     * Starts as OVERVIEW_2D; changed by setMapMode, and by reset when it leaves an overview.
     */
    private NaviMapMode mapMode = NaviMapMode.OVERVIEW_2D;
    /**
     * Set by applyNorthUp. When true, clearOverlays passes overviewTimeout to overView. When
     * false, it passes -1 instead, and reset may keep the remaining-route overview.
     */
    private boolean overviewTimeoutEnabled = true;
    /**
     * True from clearOverlays until reset, resumeNavigation or setMapMode clears it.
     */
    private boolean overviewActive = false;
    /**
     * Milliseconds handed to overView by clearOverlays while overviewTimeoutEnabled is true;
     * replaced by setTimeout.
     */
    private long overviewTimeout = 6000L;
    /**
     * Last padding pushed; updatePadding compares against these so that an unchanged padding is
     * not pushed again.
     */
    private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
    /**
     * Notified of lock-car changes in registration order; emptied by destroy.
     */
    protected List<NaviMapClickListener> listeners = new ArrayList<>();

    /**
     * Fetches viewOptions before initialize runs, because every setter that initialize calls
     * writes into it. Bitmaps are decoded only when the view has resources. Otherwise they stay
     * null, and initialize passes null icons on, which setCarIcon and setEndIcon report but still
     * apply.
     */
    public NaviViewController(NaviViewProvider navigationView) {
        // The cast throws ClassCastException if the provider is not that concrete view type.
        mtNaviView = (MeituanNaviView) navigationView;
        naviView = navigationView.getNaviView();
        viewOptions = naviView.getViewOptions();
        overlayOptions = naviView.getViewOptions().getNaviViewOverlayOptions();
        if (naviView.getResources() != null) {
            trafficBitmap = BitmapFactory.decodeResource(naviView.getResources(), R.drawable.traffic_transparent);
            compassBitmap = BitmapFactory.decodeResource(naviView.getResources(), R.drawable.navi_location_compass_nav);
        }
        initialize();
    }

    /**
     * 初始化方法
     */
    private void initialize() {
        // setMapRotation writes the camera tilt, so navigation starts with tilt 0. Each of these
        // four calls pushes the options separately.
        setMapRotation(0);
        // 设置起点图标
        setCarIcon(trafficBitmap);
        // 设置地图上终点图标
        setEndIcon(trafficBitmap);
        // 自动锁车等待时间 6000ms
        setAnimationDuration(6000L);
    }


    /**
     * Switches the map's traffic layer directly on the map, outside viewOptions, and always
     * returns false.
     */
    @Override
    public boolean setTiltEnabled(boolean enabled) {
        naviView.getMapView().getMap().setTrafficEnabled(enabled);
        return false;
    }

    /**
     * Ignores the URL; nothing is changed.
     */
    @Override
    public void setMapStyleUrl(String url) {

    }

    /**
     * Ignores the name; nothing is changed.
     */
    @Override
    public void setMapStyleName(String name) {

    }

    /**
     * Ignores the angle; nothing is changed.
     */
    @Override
    public void setTiltAngle(int tiltAngle) {

    }

    /**
     * Treats the argument as route line width. A value of 0 or below restores main 14 and
     * alternatives 10; otherwise both widths take the truncated value, e.g. 12.7 gives 12. Returns
     * false only when destroyed.
     */
    @Override
    public boolean setZoom(float width) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setNaviLineWidth", "mIsDestroy");
            NaviLog.debug(TAG + " setNaviLineWidth --> MTNaviView is destroy");
            return false;
        }
        if (width <= 0) {
            overlayOptions.setMainLineWidth(14);
            overlayOptions.setMultipleLineWidth(10);
        } else {
            overlayOptions.setMainLineWidth((int) width);
            overlayOptions.setMultipleLineWidth((int) width);
        }
        applyViewOptions();
        return true;
    }

    /**
     * Stores the flag locally and in viewOptions, then pushes; always returns true, even after
     * destroy.
     */
    @Override
    public boolean setAutoLockCar(boolean enable) {
        this.carLocked = enable;
        viewOptions.autoLockCar(enable);
        applyViewOptions();
        return true;
    }

    /**
     * The value becomes the auto lock-car wait time. The int cast keeps the low 32 bits, so 6000L
     * stays 6000 but values beyond int range wrap.
     */
    @Override
    public boolean setAnimationDuration(long value) {
        viewOptions.autoLockCarTime((int) value);
        applyViewOptions();
        return true;
    }

    /**
     * Always returns false and changes nothing.
     */
    @Override
    public boolean setRouteColor(int color) {
        return false;
    }

    /**
     * Logs the new state, then calls each registered listener in order. A listener must not add or
     * remove listeners inside the callback, or the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    public void notifyLockCarStatusChanged(boolean isLocked) {
        NaviLog.debug(TAG + " notifyLockCarStatusChanged -> isLocked：" + isLocked);
        NaviReporter.log(TAG, "notifyLockCarStatusChanged -> isLocked：" + isLocked);
        for (NaviMapClickListener listener : listeners) {
            listener.onLockCarStatusChanged(isLocked);
        }
    }

    /**
     * Stores the mode and clears overviewActive first, so any overview started by clearOverlays is
     * dropped. For NAVIGATION_3D, reset then sees overviewActive false and relocks the car with
     * partView. setAutoZoom only toggles the navigation arrow: it is shown in the navigation modes
     * and hidden in the overviews. Always returns true.
     */
    @Override
    public boolean setMapMode(NaviMapMode mode) {
        mapMode = mode;
        overviewActive = false;
        switch (mode) {
            case NAVIGATION_3D:
                mtNaviView.getNaviView().setNaviMode(0);
                reset();
            break;
            case NAVIGATION_2D:
                mtNaviView.getNaviView().setNaviMode(1);
                setAutoZoom(true);
            break;
            case OVERVIEW_2D:
                // false requests the whole route; OVERVIEW_REMAINING_2D passes true for the
                // remaining part and also locks the car.
                mtNaviView.getNaviView().overView(false, 0, -1);
                setAutoZoom(false);
            break;
            case OVERVIEW_REMAINING_2D:
                mtNaviView.getNaviView().overView(true, 0, -1);
                mtNaviView.getNaviView().lockCar();
                setAutoZoom(false);
            break;
            default:
                // An unlisted mode changes no view state and is only reported, although mapMode
                // already holds it.
                Statistic.param("naviMapMode", String.valueOf(mode)).monitor(this.getClass(), "changeNaviMapMode", "mIsDestroy");
            break;
        }
        return true;
    }

    @Override
    public NaviMapMode getMapMode() {
        return mapMode;
    }

    /**
     * Pushes only when a value differs from the stored padding, yet always returns true. Because
     * the fields start at 0, a first call with (0,0,0,0) pushes nothing. The four values fill a
     * Rect's left, top, right and bottom and become the overview padding.
     */
    @Override
    public boolean setPadding(int left, int top, int right, int bottom) {
        if (updatePadding(left, top, right, bottom)) {
            Rect rect = new Rect(left, top, right, bottom);
            overlayOptions.setOverviewPadding(rect);
            applyViewOptions();
        }
        return true;
    }

    /**
     * Hands the list to the view as the rectangles its auto level should avoid. null is reported
     * and ignored; an empty list is passed through.
     */
    @Override
    public void setOverlayRects(List<Rect> rects) {
        NaviLog.debug(TAG + " setAutoLevelDodgeRectList");
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setAutoLevelDodgeRectList", "mIsDestroy");
            return;
        }
        if (rects == null) {
            Statistic.param("autoLevelDodgeRectList", "autoLevelDodgeRectList is null").monitor(this.getClass(), "setAutoLevelDodgeRectList", "autoLevelDodgeRectList");
            return;
        }
        viewOptions.setAutoLevelDodgeRectList(rects);
        applyViewOptions();
    }

    /**
     * 更新四个边界值，有变化时返回 true
     */
    private boolean updatePadding(int left, int top, int right, int bottom) {
        // All four sides must match for the update to be skipped.
        if (paddingLeft == left
            && paddingTop == top
            && paddingRight == right
            && paddingBottom == bottom) {
            return false;
        }
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return true;
    }

    /**
     * Sets the leader line color; returns false only when destroyed.
     */
    @Override
    public boolean setTrafficColor(int color) {
        NaviLog.debug(TAG + " setLeaderLineColor");
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setLeaderLineColor", "mIsDestroy");
            return false;
        }
        viewOptions.setLeaderLineColor(color);
        applyViewOptions();
        return true;
    }

    /**
     * Toggles the leader line; there is no destroyed check here.
     */
    @Override
    public void setBuildingsVisible(boolean visible) {
        NaviLog.debug(TAG + " isShowLeaderLine");
        viewOptions.setShowLeaderLine(visible);
        applyViewOptions();
    }

    /**
     * Sets the point the view centres on, narrowing each double to float. It always returns false
     * and does not test visibility.
     */
    @Override
    public boolean isPointVisible(double x, double y) {
        overlayOptions.setPointToCenter((float) x, (float) y);
        applyViewOptions();
        return false;
    }

    /**
     * Returns the lock-car status from the view. A null status counts as locked, so the result is
     * true; a null view gives false.
     */
    @Override
    public boolean isNaviReady() {
        if (mtNaviView == null) {
            Statistic.param("mMTNaviView", "mMTNaviView is null").monitor(this.getClass(), "isCarLocked", "mMTNaviView");
            return false;
        }
        Boolean locked = mtNaviView.getLockCarStatus();
        return locked == null || locked;
    }

    /**
     * Always returns false and changes nothing.
     */
    @Override
    public boolean setRouteLocked(boolean needLock) {
        return false;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isMapLoaded() {
        return false;
    }

    /**
     * Always returns false and keeps no reference to the callback.
     */
    @Override
    public boolean setMapLoadListener(BooleanCallback callback) {
        return false;
    }

    /**
     * Appends without a duplicate check, so a listener added twice is notified twice.
     */
    @Override
    public void setMapClickListener(NaviMapClickListener listener) throws UnsupportedOperationException {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry.
     */
    @Override
    public void removeMapClickListener(NaviMapClickListener listener) throws UnsupportedOperationException {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Re-applies the current map mode and locks the car. If an overview is active, it stays in the
     * remaining-route overview only when immerseRecovered is set and the timeout is disabled;
     * otherwise it returns to NAVIGATION_3D. Example: with the default timeout on, after
     * clearOverlays this sets mapMode to NAVIGATION_3D, shows the arrow, calls partView and
     * lockCar, and clears overviewActive.
     */
    @Override
    public void reset() throws UnsupportedOperationException {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "recoverLockCar", "mIsDestroy");
            return;
        }
        if (mtNaviView == null || mtNaviView.getNaviViewSetting() == null) {
            Statistic
                .param("mMTNaviView", "is: " + (mtNaviView == null))
                .param("NaviViewSetting", "is: " + (mtNaviView == null ? "null" : mtNaviView.getNaviViewSetting()))
                .monitor(this.getClass(), "recoverLockCar", "null_check");
        } else {
            if (overviewActive) {
                if (mtNaviView.immerseRecovered && !overviewTimeoutEnabled) {
                    // overviewActive stays true here, so a later reset makes the same choice
                    // again.
                    mapMode = NaviMapMode.OVERVIEW_REMAINING_2D;
                } else {
                    overviewActive = false;
                    mapMode = NaviMapMode.NAVIGATION_3D;
                }
            }
            if (mapMode == NaviMapMode.NAVIGATION_3D
                || mapMode == NaviMapMode.NAVIGATION_2D) {
                setAutoZoom(true);
                mtNaviView.getNaviView().partView();
                mtNaviView.getNaviView().lockCar();
            } else if (mapMode == NaviMapMode.OVERVIEW_2D) {
                setAutoZoom(false);
                mtNaviView.getNaviView().overView(false, 0, -1);
                mtNaviView.getNaviView().lockCar();
            } else if (mapMode == NaviMapMode.OVERVIEW_REMAINING_2D) {
                setAutoZoom(false);
                mtNaviView.getNaviView().overView(true, 0, -1);
                mtNaviView.getNaviView().lockCar();
            }
        }
        // Runs on both branches, so immerseRecovered acts as a one-shot flag consumed by each
        // reset.
        if (mtNaviView != null) {
            mtNaviView.immerseRecovered = false;
        }
    }

    /**
     * Leaves an active overview by going back to navi mode 0, which setMapMode uses for
     * NAVIGATION_3D. It then shows the arrow, narrows the view and locks the car. mapMode is left
     * unchanged, and the method does nothing when no overview is active.
     */
    public void resumeNavigation() {
        if (overviewActive) {
            mtNaviView.getNaviView().setNaviMode(0);
            setAutoZoom(true);
            mtNaviView.getNaviView().partView();
            mtNaviView.getNaviView().lockCar();
            overviewActive = false;
        }
    }

    /**
     * 3D 导航模式下切换到剩余路线全览
     */
    @Override
    public void clearOverlays() {
        // Only NAVIGATION_3D qualifies, so while reset holds mapMode at OVERVIEW_REMAINING_2D,
        // further calls do nothing.
        if (getMapMode() == NaviMapMode.NAVIGATION_3D) {
            // Set before the null check, so the flag stays true even when there is no view to show
            // the overview.
            overviewActive = true;
            if (mtNaviView != null) {
                setAutoZoom(false);
                // The third argument is the timeout cast to int when enabled, e.g. 6000 by
                // default, or -1 when disabled.
                mtNaviView.getNaviView().overView(true, 0, overviewTimeoutEnabled ? (int) overviewTimeout : -1);
            } else {
                Statistic.param("mMTNaviView", "mMTNaviView is null").monitor(this.getClass(), "overview", "mMTNaviView");
            }
        }
    }

    /**
     * Applies the style file with animation and leaves styleName unused. It then sets road
     * background and casing colors on the map directly: #FFFFFFFF and #E3E2DE by day, #4F586B and
     * #242C3C by night. If parsing fails, the fallbacks are -1 (0xFFFFFFFF as an ARGB int) and
     * #E3E2DE.
     */
    @Override
    public void setCustomStyle(boolean isDay, String stylePath, String styleName) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setNaviMapViewStyle", "mIsDestroy");
            return;
        }
        if (mtNaviView != null && mtNaviView.getMTMap() != null) {
            viewOptions.setCustomStylePath(stylePath);
            viewOptions.setUpdateCustomStylePathWithAnimation(true);
            applyViewOptions();
            String roadBackgroundColor = isDay ? "#FFFFFFFF" : "#4F586B";
            String roadCasingColor = isDay ? "#E3E2DE" : "#242C3C";
            naviView.getMapView().getMap().setRoadBackgroundColor(ColorUtils.parseColorOrDefault(roadBackgroundColor, -1));
            naviView.getMapView().getMap().setRoadCasingColor(ColorUtils.parseColorOrDefault(roadCasingColor, Color.parseColor("#E3E2DE")));
        } else {
            Statistic
                .param("mMTNaviView", "is: " + (mtNaviView == null))
                .param("NaviViewSetting", "is: " + (mtNaviView == null ? "null" : mtNaviView.getNaviViewSetting()))
                .monitor(this.getClass(), "setNaviMapViewStyle", "null_check");
        }
    }

    /**
     * Controls only the navigation arrow's visibility; the mode switches above rely on this to
     * show or hide the arrow.
     */
    @Override
    public void setAutoZoom(boolean enable) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setNaviArrowVisible", "mIsDestroy");
            return;
        }
        viewOptions.setNaviArrowVisible(enable);
        applyViewOptions();
    }

    /**
     * Sets the car bitmap; null is reported and ignored.
     */
    @Override
    public void setMarkerBitmap(Bitmap marker) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setCarBitmap", "mIsDestroy");
            return;
        }
        if (marker == null) {
            Statistic.param("carBitmap", "carBitmap is null").monitor(this.getClass(), "setCarBitmap", "carBitmap");
            return;
        }
        overlayOptions.setCarBitmap(marker);
        applyViewOptions();
    }

    /**
     * With null, falls back to the default compass, decoding it if needed; fourCornersBitmap then
     * shares that bitmap object. The choice is remembered so that setCompassVisible(true) can
     * restore it.
     */
    @Override
    public void setArrowBitmap(Bitmap compass) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setFourCornersBitmap", "mIsDestroy");
            return;
        }
        if (compass == null) {
            NaviLog.debug(TAG + " fourCornersBitmap==null");
            ensureCompassBitmap();
            fourCornersBitmap = compassBitmap;
        } else {
            fourCornersBitmap = compass;
        }
        overlayOptions.setCompassBitmap(fourCornersBitmap);
        applyViewOptions();
    }

    /**
     * Hiding swaps in trafficBitmap in place of the compass image. Showing uses fourCornersBitmap
     * when it is present and not recycled, otherwise the default compass. So
     * setArrowBitmap(custom), then false, then true brings the custom image back.
     */
    @Override
    public void setCompassVisible(boolean visible) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setFourCornersVisible", "mIsDestroy");
            return;
        }
        fourCornersVisible = visible;
        Bitmap bitmap;
        if (!visible) {
            ensureTrafficBitmap();
            bitmap = trafficBitmap;
        } else {
            if (fourCornersBitmap == null || fourCornersBitmap.isRecycled()) {
                ensureCompassBitmap();
                bitmap = compassBitmap;
            } else {
                bitmap = fourCornersBitmap;
            }
        }
        overlayOptions.setCompassBitmap(bitmap);
        applyViewOptions();
    }

    /**
     * Toggles traffic display in the overlay options.
     */
    @Override
    public void setLabelsVisible(boolean visible) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setTrafficLightsVisible", "mIsDestroy");
            return;
        }
        overlayOptions.setTrafficEnable(visible);
        applyViewOptions();
    }

    /**
     * Attaches the overlay options and forces the default layout and the debug tool off on every
     * push, overriding any earlier setting in viewOptions. mtNaviView must be non-null; several
     * callers check that before calling.
     */
    private void applyViewOptions() {
        if (mtNaviView.getNaviView() != null) {
            viewOptions.overlayOptions(overlayOptions);
            viewOptions.defaultLayoutVisible(false);
            viewOptions.setDebugToolEnable(false);
            mtNaviView.getNaviView().setViewOptions(viewOptions);
        } else {
            Statistic.param("NaviViewSetting", "is " + (mtNaviView == null ? "null" : mtNaviView.getNaviViewSetting())).monitor(this.getClass(), "setNaviViewOptions", "null_check");
        }
    }

    /**
     * Only stores the value; it takes effect at the next clearOverlays.
     */
    @Override
    public boolean setTimeout(long value) {
        overviewTimeout = value;
        return true;
    }

    /**
     * Always returns false and changes nothing.
     */
    @Override
    public boolean setDayNightMode(DayNightMode mode) {
        return false;
    }

    /**
     * Toggles camera visibility in the overlay options; returns false only when destroyed.
     */
    @Override
    public boolean setCompassEnabled(boolean show) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setCameraBubbleShow", "mIsDestroy");
            return false;
        }
        overlayOptions.cameraVisible(show);
        applyViewOptions();
        return true;
    }

    /**
     * Empty; nothing is changed.
     */
    @Override
    public void setTrafficLightsVisible(boolean visible) {
    }

    /**
     * Empty; the config is ignored.
     */
    @Override
    public void setSceneConfig(SceneConfig config) {
    }

    /**
     * Toggles the jam bubble in the overlay options.
     */
    @Override
    public void setFollowCar(boolean follow) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setJamBubbleEnable", "mIsDestroy");
            return;
        }
        overlayOptions.setJamBubbleEnable(follow);
        applyViewOptions();
    }

    /**
     * Maps each span's start to a fill color and its end to a border color for the main route. The
     * spans are outline, inner, border, shadow and stroke, matched to default, open, slow,
     * slight-jam and serious-jam traffic. The annotations do not check at runtime, hence the
     * explicit null check.
     */
    @Override
    public void setMapStyle(@NonNull @NotNull ArrowMarkerStyle mapStyle) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setTrafficEarthWormLineStyle", "mIsDestroy");
            NaviLog.debug(TAG + " setTrafficEarthWormLineStyle --> MTNaviView is destroy");
            return;
        }
        if (naviView == null) {
            Statistic.param("naviView", "is null").monitor(this.getClass(), "setTrafficEarthWormLineStyle", "null_check");
            NaviLog.debug(TAG + " setTrafficEarthWormLineStyle --> naviView is null");
            return;
        }
        if (mapStyle == null) {
            Statistic.param("options", "is null").monitor(this.getClass(), "setTrafficEarthWormLineStyle", "null_check");
            NaviLog.debug(TAG + " setTrafficEarthWormLineStyle --> options is null");
            return;
        }

        // Every span except fill must be non-null, or dereferencing start throws
        // NullPointerException.
        RouteColorsConfig colorsConfig = RouteColorsConfig.buildMainRouteColorsConfig();
        colorsConfig.setDefaultTrafficColor(mapStyle.getOutlineSpan().start);
        colorsConfig.setOpenTrafficColor(mapStyle.getInnerSpan().start);
        colorsConfig.setSlowTrafficColor(mapStyle.getBorderSpan().start);
        colorsConfig.setSlightJamTrafficColor(mapStyle.getShadowSpan().start);
        colorsConfig.setSeriousJamTrafficColor(mapStyle.getStrokeSpan().start);
        overlayOptions.setMainRouteColors(colorsConfig);

        RouteColorsConfig bordersConfig = RouteColorsConfig.buildMainRouteColorsConfig();
        bordersConfig.setDefaultTrafficColor(mapStyle.getOutlineSpan().end);
        bordersConfig.setOpenTrafficColor(mapStyle.getInnerSpan().end);
        bordersConfig.setSlowTrafficColor(mapStyle.getBorderSpan().end);
        bordersConfig.setSlightJamTrafficColor(mapStyle.getShadowSpan().end);
        bordersConfig.setSeriousJamTrafficColor(mapStyle.getStrokeSpan().end);
        overlayOptions.setMainRouteBorderColors(bordersConfig);

        // The fill span is optional and colors the part of the route already passed; setLayerStyle
        // writes the same two values, so whichever runs last wins.
        if (mapStyle.getFillSpan() != null) {
            overlayOptions.setPassRouteColor(mapStyle.getFillSpan().start);
            overlayOptions.setPassRouteBorderColor(mapStyle.getFillSpan().end);
        }
        // A size of 0 or below gives arrow spacing 84; otherwise the size is truncated to int.
        if (mapStyle.getSize() <= 0) {
            overlayOptions.setRouteArrowSpace(84);
        } else {
            overlayOptions.setRouteArrowSpace((int) mapStyle.getSize());
        }
        applyViewOptions();
    }

    /**
     * Applies the same span-to-color mapping as setMapStyle to the alternative routes, with no
     * change to arrow spacing.
     */
    @Override
    public void setLayerStyle(@NonNull @NotNull ArrowMarkerStyle layerStyle) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setFollowedTrafficEarthWormLineStyle", "mIsDestroy");
            NaviLog.debug(TAG + " setFollowedTrafficEarthWormLineStyle --> MTNaviView is destroy");
            return;
        }
        if (naviView == null) {
            Statistic.param("naviView", "is null").monitor(this.getClass(), "setFollowedTrafficEarthWormLineStyle", "null_check");
            NaviLog.debug(TAG + " setFollowedTrafficEarthWormLineStyle --> naviView is null");
            return;
        }
        if (layerStyle == null) {
            Statistic.param("options", "is null").monitor(this.getClass(), "setFollowedTrafficEarthWormLineStyle", "null_check");
            NaviLog.debug(TAG + " setFollowedTrafficEarthWormLineStyle --> options is nul");
            return;
        }

        RouteColorsConfig colorsConfig = RouteColorsConfig.buildMainRouteColorsConfig();
        colorsConfig.setDefaultTrafficColor(layerStyle.getOutlineSpan().start);
        colorsConfig.setOpenTrafficColor(layerStyle.getInnerSpan().start);
        colorsConfig.setSlowTrafficColor(layerStyle.getBorderSpan().start);
        colorsConfig.setSlightJamTrafficColor(layerStyle.getShadowSpan().start);
        colorsConfig.setSeriousJamTrafficColor(layerStyle.getStrokeSpan().start);
        overlayOptions.setMultipleRouteColors(colorsConfig);

        RouteColorsConfig bordersConfig = RouteColorsConfig.buildMainRouteColorsConfig();
        bordersConfig.setDefaultTrafficColor(layerStyle.getOutlineSpan().end);
        bordersConfig.setOpenTrafficColor(layerStyle.getInnerSpan().end);
        bordersConfig.setSlowTrafficColor(layerStyle.getBorderSpan().end);
        bordersConfig.setSlightJamTrafficColor(layerStyle.getShadowSpan().end);
        bordersConfig.setSeriousJamTrafficColor(layerStyle.getStrokeSpan().end);
        overlayOptions.setMultipleRouteBorderColors(bordersConfig);

        if (layerStyle.getFillSpan() != null) {
            overlayOptions.setPassRouteColor(layerStyle.getFillSpan().start);
            overlayOptions.setPassRouteBorderColor(layerStyle.getFillSpan().end);
        }
        applyViewOptions();
    }

    /**
     * Only stores the flag; it changes how clearOverlays and reset handle the overview timeout.
     */
    @Override
    public boolean applyNorthUp(boolean orientated) {
        overviewTimeoutEnabled = orientated;
        return true;
    }

    /**
     * Toggles automatic zoom changes; returns silently when destroyed, without reporting.
     */
    @Override
    public void setInteractive(boolean zoomable) {
        if (destroyed) {
            return;
        }
        viewOptions.setAutoChangeZoom(zoomable);
        applyViewOptions();
    }

    /**
     * Writes the value as the camera tilt.
     */
    @Override
    public void setMapRotation(int rotation) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setTilt", "mIsDestroy");
            return;
        }
        viewOptions.setCameraTilt(rotation);
        applyViewOptions();
    }

    /**
     * Sets the start point bitmap. null is reported but, unlike a null view, does not stop the
     * call, so null is passed on.
     */
    @Override
    public void setCarIcon(Bitmap bmp) {
        NaviLog.debug(TAG + " setStartPointMarkerIcon");
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setStartPointMarkerIcon", "mIsDestroy");
            NaviLog.debug(TAG + " setEndPointMarkerIcon --> MTNaviView is destroy");
            return;
        }
        if (bmp == null) {
            Statistic.param("startBitmap", "is null").monitor(this.getClass(), "setStartPointMarkerIcon", "null_check");
            NaviLog.debug(TAG + " setEndPointMarkerIcon --> startBitmap is null");
        }
        if (mtNaviView == null) {
            Statistic.param("mMTNaviView", "is null").monitor(this.getClass(), "setStartPointMarkerIcon", "null_check");
            NaviLog.debug(TAG + " setEndPointMarkerIcon --> carNaviView is null");
            return;
        }
        viewOptions.setStartPointBitmap(bmp);
        applyViewOptions();
    }

    /**
     * Sets the end point bitmap; as with setCarIcon, null is reported and still applied.
     */
    @Override
    public void setEndIcon(Bitmap bmp) {
        NaviLog.debug(TAG + " setEndPointMarkerIcon");
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setEndPointMarkerIcon", "mIsDestroy");
            NaviLog.debug(TAG + " setEndPointMarkerIcon --> MTNaviView is destroy");
            return;
        }
        if (bmp == null) {
            Statistic.param("endBitmap", "is null").monitor(this.getClass(), "setEndPointMarkerIcon", "null_check");
            NaviLog.debug(TAG + " setEndPointMarkerIcon --> endBitmap is null");
        }
        if (mtNaviView == null) {
            Statistic.param("mMTNaviView", "is null").monitor(this.getClass(), "setEndPointMarkerIcon", "null_check");
            NaviLog.debug(TAG + " setEndPointMarkerIcon --> carNaviView is null");
            return;
        }
        viewOptions.setEndPointBitmap(bmp);
        applyViewOptions();
    }

    /**
     * Sets the way-point bitmaps; a null list is reported and still passed on.
     */
    @Override
    public void setAnimationFrames(ArrayList<Bitmap> frames) {
        NaviLog.debug(TAG + " setWayPointsMarker");
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setWayPointsMarker", "mIsDestroy");
            NaviLog.debug(TAG + " setWayPointsMarker --> MTNaviView is destroy");
            return;
        }
        if (frames == null) {
            Statistic.param("wayMarkerBitmaps", "is null").monitor(this.getClass(), "setWayPointsMarker", "null_check");
            NaviLog.debug(TAG + " setWayPointsMarker --> wayMarkerBitmaps is null");
        }
        if (mtNaviView == null) {
            Statistic.param("mMTNaviView", "is null").monitor(this.getClass(), "setWayPointsMarker", "null_check");
            NaviLog.debug(TAG + " setWayPointsMarker --> mMTNaviView is null");
            return;
        }
        viewOptions.setWayPointBitmaps(frames);
        applyViewOptions();
    }

    /**
     * Calls refreshVectorCross on the wrapped view, after the destroyed and null checks.
     */
    @Override
    public void stopAnimation() {
        NaviLog.debug(TAG + " hideCross()");

        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "hideCross", "mIsDestroy");
            NaviLog.debug(TAG + " hideCross --> NaviView is destroy");
            return;
        }
        if (mtNaviView == null) {
            Statistic.param("mMTNaviView", "is null").monitor(this.getClass(), "hideCross", "null_check");
            NaviLog.debug(TAG + " hideCross --> carNaviView is null");
            return;
        }

        mtNaviView.refreshVectorCross();
    }

    /**
     * Refreshes the cross view first, then writes the same flag to both the cross switch and the
     * vector cross switch in the navigator's global settings. It does not go through
     * applyViewOptions.
     */
    @Override
    public void setSoundEnabled(boolean enable) {
        NaviLog.debug(TAG + " setCrossEnable ：" + enable);
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setCrossEnable", "mIsDestroy");
            NaviLog.debug(TAG + " setCrossEnable --> NaviView is destroy");
            return;
        }
        if (mtNaviView == null) {
            Statistic.param("mMTNaviView", "is null").monitor(this.getClass(), "setCrossEnable", "null_check");
            NaviLog.debug(TAG + " setCrossEnable --> carNaviView is null");
            return;
        }
        stopAnimation();
        mtNaviView.getSdkNavigator().getCommonData().getNaviGlobalSettings().setNaviCrossSwitch(enable);
        mtNaviView.getSdkNavigator().getCommonData().getNaviGlobalSettings().setNaviVectorCrossSwitch(enable);
    }

    /**
     * Converts the colors with MtNaviUtils.toBubbleConfig and sets them as the backup route bubble
     * style.
     */
    @Override
    public void setFollowedRouteBubbleConfig(NaviColors config) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setFollowedRouteBubbleConfig", "mIsDestroy");
            NaviLog.debug(TAG + " setFollowedRouteBubbleConfig --> NaviView is destroy");
            return;
        }
        overlayOptions.setBackupRouteBubbleConfig(MtNaviUtils.toBubbleConfig(config));
        applyViewOptions();
    }

    /**
     * Reads a two-element z-index array, index 0 as minimum and index 1 as maximum. A shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public MakerIndexRange getMarkerIndexRange() {
        MakerIndexRange range = new MakerIndexRange();
        int[] zIndex = overlayOptions.getCustomMarkerZIndex();
        range.setMinIndexRange(zIndex[0]);
        range.setMaxIndexRange(zIndex[1]);
        return range;
    }

    /**
     * Sets the turn arrow width; 0 or below restores 13.
     */
    @Override
    public void setCameraLevel(int zoomLevel) {
        if (destroyed) {
            Statistic.param("mIsDestroy", String.valueOf(destroyed)).monitor(this.getClass(), "setRouteTurnArrowWidth", "mIsDestroy");
            return;
        }
        if (zoomLevel <= 0) {
            overlayOptions.setRouteTurnArrowWidth(13);
        } else {
            overlayOptions.setRouteTurnArrowWidth(zoomLevel);
        }
        applyViewOptions();
    }

    /**
     * Sets the flag first, so later guarded setters return early. The bitmap fields are recycled
     * but keep their references, so ensureCompassBitmap and ensureTrafficBitmap will not decode
     * them again. The view itself is not released here.
     */
    public void destroy() {
        destroyed = true;
        listeners.clear();
        if (fourCornersBitmap != null) {
            fourCornersBitmap.recycle();
        }
        if (compassBitmap != null) {
            compassBitmap.recycle();
        }
        if (trafficBitmap != null) {
            trafficBitmap.recycle();
        }
    }

    // 确保compassBitmap有值
    private void ensureCompassBitmap() {
        // Decodes only when the field is null and resources exist, so the field can still be null
        // afterwards.
        if (compassBitmap == null && naviView.getResources() != null) {
            compassBitmap = BitmapFactory.decodeResource(naviView.getResources(), R.drawable.navi_location_compass_nav);
        }
    }

    private void ensureTrafficBitmap() {
        // Same lazy decode as ensureCompassBitmap, for the transparent traffic image.
        if (trafficBitmap == null && naviView.getResources() != null) {
            trafficBitmap = BitmapFactory.decodeResource(naviView.getResources(), R.drawable.traffic_transparent);
        }
    }

    /**
     * Stores the ratio and pushes it; there is no destroyed check.
     */
    public void setVectorCrossWidthHeightRatio(float ratio) {
        viewOptions.setVectorCrossWidthHeightRatio(ratio);
        applyViewOptions();
    }

    /**
     * Reads back from viewOptions, so it returns the last value stored there.
     */
    public float getVectorCrossWidthHeightRatio() {
        return viewOptions.getVectorCrossWidthHeightRatio();
    }

    /**
     * Converts the coordinates with MtNaviUtils.latLngsToNaviPoints into the extra points handed
     * to the remaining-route overview, then pushes.
     */
    public void setRemainOverviewExtraPointList(List<LatLng> extraLatLngList) {
        viewOptions.setRemainOverviewExtraPointList(MtNaviUtils.latLngsToNaviPoints(extraLatLngList));
        applyViewOptions();
    }
}
