/*
 * Adapts a Tencent CarNaviView to the TencentNaviViewSetting interface, turning each interface
 * call into one or more view or LockCar calls. Missing objects, bad enum values and calls made
 * after teardown are reported to Statistic monitors rather than thrown. The constructor takes the
 * host TencentNaviView, caches its CarNaviView and applies defaults. Mode changes go through
 * setMapMode and setNaviMode, which store the mode in a static field and tell the host's LockCar.
 * clearOverlays can switch 3D navigation to a remaining-route overview and schedule re-locking.
 * refreshSettings marks the adapter destroyed, after which the guarded setters return early.
 */
package com.meituan.qcs.android.navi.tencent;

import com.meituan.qcs.android.navi.base.entry.SceneConfig;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.NaviLogger;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.callback.BooleanCallback;
import com.meituan.qcs.android.navi.base.callback.NaviMapClickListener;
import com.meituan.qcs.android.navi.base.entry.ArrowMarkerStyle;
import com.meituan.qcs.android.navi.base.entry.MakerIndexRange;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.lockcar.LockCar;
import com.meituan.qcs.android.navi.tencent.util.NaviDataConverter;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.tencent.map.navi.DayNightModeChangeCallback;
import com.tencent.map.navi.car.CarNaviView;
import com.tencent.map.navi.car.CarRouteColorConfig;
import com.tencent.map.navi.car.CarRouteColorPalette;
import com.tencent.map.navi.car.CarRouteConfig;
import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.data.CustomizedIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯地图导航View，实现公共接口
 */
public final class TencentNaviViewAdapter implements TencentNaviViewSetting {

    /**
     * Defaults to true in the constructor and is changed by applyNorthUp. When it is true,
     * clearOverlays unlocks the car and schedules a delayed re-lock after showing the overview.
     */
    public boolean enableReset;
    /**
     * Written by setMapMode just before it calls setNaviMode, which reads it. True shows the
     * compass and turn arrow; false hides them.
     */
    private boolean isNavigationMode;
    /**
     * Static, so the mode last stored by any adapter instance is what getMapMode reports on every
     * instance. It starts as the full-route overview.
     */
    public static NaviMode currentNaviMode = NaviMode.MODE_OVERVIEW;
    /**
     * Set to true only by clearOverlays after its mode switch, and cleared by setNaviMode. No
     * method in this class reads it.
     */
    public boolean isOverview;
    /**
     * 当页面销毁时不可操作地图，直接返回
     */
    private boolean isDestroyed;
    /**
     * Cache for getMapMode's result. If currentNaviMode matches no case, the previous value is
     * returned unchanged.
     */
    private NaviMapMode naviMapMode = NaviMapMode.OVERVIEW_2D;
    /**
     * Re-lock delay in milliseconds that clearOverlays uses. It is set through setTimeout, and
     * clearOverlays falls back to 6000 when it is zero or negative.
     */
    private long autoLockDelay;
    /**
     * Fetched once from the host in the constructor. Most setters use this reference, while some
     * methods ask the host for its view again on each call.
     */
    private CarNaviView carNaviView;
    /**
     * Stays -1 until setZoom succeeds, then keeps the float width, even though the view receives
     * the truncated int.
     */
    private float naviLineWidth;
    /**
     * Prefix for every NaviLogger message written by this class.
     */
    private static final String TAG = "m";
    /**
     * 路线覆盖物/定位点margin
     */
    private int marginLeft = 0;
    /**
     * These margins start at zero, so a first setPadding(0, 0, 0, 0) counts as unchanged and is
     * not sent to the view.
     */
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    /**
     * One icon object, created lazily and shared by setMarkerBitmap and setArrowBitmap. Re-sending
     * the whole object keeps the car icons and compass icons set earlier by the other method.
     */
    private CustomizedIcons customizedIcons;
    /**
     * Created lazily and shared by setMapStyle and setLayerStyle, so the main and accompanying
     * route colour configs build up in one object that is re-sent after each change.
     */
    private CarRouteConfig carRouteConfig;
    /**
     * Decoded in the constructor from a drawable resource. It stays null when the view has no
     * resources, in which case initView's setArrowBitmap call only reports the null.
     */
    private Bitmap compassBitmap;
    private TencentNaviView tencentNaviHost;


    /**
     * The host must be non-null and must already return its CarNaviView, because both are
     * dereferenced here without checks.
     */
    public TencentNaviViewAdapter(TencentNaviView tencentNaviView) {
        autoLockDelay = 6000;
        enableReset = true;
        naviLineWidth = -1;
        isOverview = false;
        this.tencentNaviHost = tencentNaviView;
        this.carNaviView = tencentNaviView.getCarNaviView();
        if (carNaviView.getResources() != null) {
            compassBitmap = BitmapFactory.decodeResource(
                    carNaviView.getResources(), R.drawable.navi_location_compass_nav);
        }
        // Runs last, because initView needs carNaviView and compassBitmap to be assigned already.
        initView();
    }

    /**
     * Applies the startup defaults: compass icons, day mode, automatic scaling turned on, and
     * traffic bubbles turned off through setFollowCar(false).
     */
    private void initView() {
        setArrowBitmap(compassBitmap);
        carNaviView.setDayNightMode(DayNightMode.DAY_MODE);
        carNaviView.setAutoScaleEnabled(true);
        setFollowCar(false);
    }

    /**
     * 设置导航面板、车道线及路口放大图是否显示
     *
     * @param enable 是否显示
     */
    @Override
    public boolean setCompassEnabled(boolean enable) {
        // Toggles five panel-related view features together with the same flag. It returns true
        // without checking anything.
        carNaviView.setNaviPanelEnabled(enable);
        carNaviView.setNavigationPanelVisible(enable);
        carNaviView.setGuidedLaneVisible(enable);
        carNaviView.setEnlargedIntersectionVisible(enable);
        carNaviView.setEnlargedIntersectionProgressVisible(enable);
        return true;
    }

    /**
     * 设置是否显示路况
     *
     * @param enable 是否显示路况
     * @return
     */
    @Override
    public boolean setTiltEnabled(boolean enable) {
        // Turns traffic display on or off on the view fetched from the host, not the cached one.
        // It returns false even after applying the setting.
        tencentNaviHost.getCarNaviView().setTrafficEnabled(enable);
        return false;
    }

    /**
     * 设置导航线宽度
     *
     * @param width 线宽
     */
    @Override
    public boolean setZoom(float width) {
        // Once refreshSettings has run, the call is reported and logged and false is returned.
        // Otherwise the width is truncated for the view, so 12.7 becomes 12 there while the field
        // keeps 12.7.
        if (isDestroyed) {
            Statistic.param("setNaviLineWidth", "true")
                    .monitor(this.getClass(), "setNaviLineWidth", "mIsDestroy");
            NaviLogger.log(TAG + " setNaviLineWidth --> TencentNaviView is destroy");
            return false;
        }
        carNaviView.setNaviLineWidth((int) width);
        naviLineWidth = width;
        return true;
    }

    @Override
    public boolean setDayNightMode(com.meituan.qcs.android.navi.base.enums.DayNightMode dayNightMode) {
        // Maps DAY, NIGHT and AUTO one-to-one onto the SDK's day/night modes and returns true. Any
        // other value is reported and false is returned, leaving the view's mode unchanged.
        switch (dayNightMode) {
            case DAY:
                carNaviView.setDayNightMode(DayNightMode.DAY_MODE);
                return true;
            case NIGHT:
                carNaviView.setDayNightMode(DayNightMode.NIGHT_MODE);
                return true;
            case AUTO:
                carNaviView.setDayNightMode(DayNightMode.AUTO_MODE);
                return true;
            default:
                Statistic.param("DayNightMode", "is" + dayNightMode)
                        .monitor(this.getClass(), "changeDayNightMode", "default");
                return false;
        }
    }

    @Override
    public boolean setMapLoadListener(final BooleanCallback listener) {
        // A null listener registers nothing and returns false. Otherwise each day/night change in
        // the view is forwarded as listener.onResult(isDayMode).
        if (listener == null) {
            return false;
        }
        carNaviView.setDayNightModeChangeCallback(new DayNightModeChangeCallback() {
            @Override
            public void onDayNightModeChanged(boolean isDayMode) {
                listener.onResult(isDayMode);
            }
        });
        return true;
    }

    /**
     * 当前是否为夜间模式
     *
     * @return 是否夜间
     */
    @Override
    public boolean isMapLoaded() {
        // Reports whether the view is currently showing night styling.
        return carNaviView.isNightStatus();
    }

    /**
     * 设置是否自动锁车
     *
     * @param enabled 是否锁车
     * @return
     */
    @Override
    public boolean setAutoLockCar(boolean enabled) {
        // The LockCar is looked up on every call through getLockCar. True is returned even when it
        // is missing and the setting was not applied.
        LockCar lockCar = getLockCar();
        if (lockCar != null) {
            lockCar.setEnableLockCar(enabled);
        } else {
            Statistic.param("tLockCar", "is null")
                    .monitor(this.getClass(), "setAutoLockCar", "null_check");
        }
        return true;
    }

    /**
     * 设置自动锁车延迟时间
     *
     * @param animationDuration 延迟时间
     * @return
     */
    @Override
    public boolean setAnimationDuration(long animationDuration) {
        // Passes the delay directly to LockCar. This is separate from autoLockDelay, which only
        // clearOverlays uses.
        LockCar lockCar = getLockCar();
        if (lockCar != null) {
            lockCar.setDelayedTime(animationDuration);
        } else {
            Statistic.param("tLockCar", "is null")
                    .monitor(this.getClass(), "setAutoLockCarDelayed", "null_check");
        }
        return true;
    }

    @Override
    public boolean setMapMode(NaviMapMode naviMapMode) {
        // Each known mode sets isNavigationMode and then the matching SDK mode. An unknown mode is
        // only reported, but the LockCar below is still notified and true is returned.
        switch (naviMapMode) {
            // isNavigationMode must be assigned before setNaviMode, because setNaviMode reads it
            // to show or hide the compass and turn arrow. Overview modes hide both; 2D and 3D
            // navigation show them.
            case OVERVIEW_2D:
                isNavigationMode = false;
                setNaviMode(NaviMode.MODE_OVERVIEW);
                break;
            case OVERVIEW_REMAINING_2D:
                isNavigationMode = false;
                setNaviMode(NaviMode.MODE_REMAINING_OVERVIEW);
                break;
            case NAVIGATION_2D:
                isNavigationMode = true;
                setNaviMode(NaviMode.MODE_2DMAP_TOWARDS_NORTH);
                break;
            case NAVIGATION_3D:
                isNavigationMode = true;
                setNaviMode(NaviMode.MODE_3DCAR_TOWARDS_UP);
                break;
            default:
                Statistic.param("NaviMapMode", "is" + naviMapMode)
                        .monitor(this.getClass(), "changeNaviMapMode", "default");
                break;
        }

        // LockCar is told about the change after every call, including the unknown-mode branch and
        // cases where setNaviMode returned early.
        LockCar lockCar = getLockCar();
        if (lockCar != null) {
            lockCar.onNaviModeChanged();
        } else {
            Statistic.param("tLockCar", "is null")
                    .monitor(this.getClass(), "changeNaviMapMode", "null_check");
        }
        return true;
    }

    private void setNaviMode(NaviMode mode) {
        // If the host or its view is missing, the call is reported and currentNaviMode stays
        // unchanged, so getMapMode keeps reporting the previous mode.
        if (tencentNaviHost == null
                || tencentNaviHost.getCarNaviView() == null) {
            Statistic.param("mTencentNaviView", "is " + (tencentNaviHost == null))
                    .param("CarNaviView", "is "
                            + (tencentNaviHost != null ? (tencentNaviHost.getCarNaviView() == null) : "null"))
                    .monitor(this.getClass(), "setNaviMode", "null_check");
            return;
        }
        // Stores the mode before applying it. The compass and turn arrow then follow
        // isNavigationMode, which callers must set first.
        currentNaviMode = mode;
        isOverview = false;
        tencentNaviHost.getCarNaviView().setNaviMode(currentNaviMode);
        setCompassVisible(isNavigationMode);
        setAutoZoom(isNavigationMode);
    }

    @Override
    public NaviMapMode getMapMode() {
        // Reverse of setMapMode's mapping. For example, MODE_3DCAR_TOWARDS_UP gives NAVIGATION_3D.
        // Because clearOverlays with reset enabled calls the SDK directly, currentNaviMode can
        // still read 3D while the view shows the remaining-route overview.
        switch (currentNaviMode) {
            case MODE_REMAINING_OVERVIEW:
                naviMapMode = NaviMapMode.OVERVIEW_REMAINING_2D;
                break;
            case MODE_2DMAP_TOWARDS_NORTH:
                naviMapMode = NaviMapMode.NAVIGATION_2D;
                break;
            case MODE_3DCAR_TOWARDS_UP:
                naviMapMode = NaviMapMode.NAVIGATION_3D;
                break;
            case MODE_OVERVIEW:
                naviMapMode = NaviMapMode.OVERVIEW_2D;
                break;
            default:
                Statistic.param("NaviMapMode", "is" + currentNaviMode).monitor(this.getClass(), "getNaviMapMode", "default");
                break;
        }
        return naviMapMode;
    }

    @Override
    public boolean setPadding(int left, int top, int right, int bottom) {
        // The view takes margins in the order top, right, bottom, left, so setPadding(10, 20, 30,
        // 40) passes (20, 30, 40, 10). When the stored mode is OVERVIEW_2D, that mode is applied
        // again after the margins change.
        if (isMarginChanged(left, top, right, bottom)) {
            carNaviView.setVisibleRegionMargin(top, right, bottom, left);
            if (getMapMode() == NaviMapMode.OVERVIEW_2D) {
                setMapMode(NaviMapMode.OVERVIEW_2D);
            }
        } else {
            Statistic.param("shouldSetRouteMargin", "is false").monitor(this.getClass(), "setRouteMargin", "shouldSetRouteMargin");
        }
        return true;
    }


    /**
     * Has a side effect: when any value differs, the new values are stored before returning true.
     * A second call with the same four values therefore returns false and is only reported.
     */
    private boolean isMarginChanged(int left, int top, int right, int bottom) {
        if (marginLeft == left && marginTop == top && marginRight == right
                && marginBottom == bottom) {
            return false;
        }
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return true;
    }

    /**
     * 设置指引线的颜色
     *
     * @param buluerColor 颜色值
     * @return 是否设置成功
     */
    @Override
    public boolean setTrafficColor(int buluerColor) {
        // Sets the OD line colour on the view. It is refused with false once the adapter is marked
        // destroyed.
        NaviLogger.log(TAG + " setLeaderLineColor");
        if (isDestroyed) {
            Statistic.param("IsDestroy", "is true")
                    .monitor(this.getClass(), "setLeaderLineColor", "IsDestroy");
            return false;
        }
        carNaviView.setODLineColor(buluerColor);
        return true;
    }


    @Override
    public void setBuildingsVisible(boolean isODLine) {
        NaviLogger.log(TAG + " isShowLeaderLine");
        carNaviView.setShowODLine(isODLine);
    }

    /**
     * Empty; the call has no effect.
     */
    @Override
    public void setLabelsVisible(boolean b) {

    }

    /**
     * Empty; the call has no effect.
     */
    @Override
    public void setTrafficLightsVisible(boolean b) {
    }


    /**
     * 设置2D/3D导航时车标在屏幕中的固定位置比例
     *
     * @param lat 横向比例
     * @param lng 纵向比例
     * @return
     */
    @Override
    public boolean isPointVisible(double lat, double lng) {
        // Applies the same proportion pair to both 2D and 3D navigation after narrowing each
        // double to float. It always returns false.
        carNaviView.setNaviFixingProportion2D((float) lat, (float) lng);
        carNaviView.setNaviFixingProportion3D((float) lat, (float) lng);
        return false;
    }

    /**
     * @return 车是否锁定
     */
    @Override
    public boolean isNaviReady() {
        // Returns the LockCar locked state, or false when no LockCar can be found.
        LockCar lockCar = getLockCar();
        if (lockCar != null) {
            return lockCar.isLocked();
        }
        Statistic.param("tLockCar", "null").monitor(this.getClass(), "isCarLocked", "null_check");
        return false;

    }

    @Override
    public void setMapClickListener(NaviMapClickListener listener) {
        // A null listener or a missing LockCar is only reported, and nothing is registered.
        if (listener != null) {
            LockCar lockCar = getLockCar();
            if (lockCar != null) {
                lockCar.addListener(listener);
            } else {
                Statistic.param("tLockCar", "null")
                        .monitor(this.getClass(), "addLockCarStatusChangedListener", "null_check");
            }
        } else {
            Statistic.param("listener", "null")
                    .monitor(this.getClass(), "addLockCarStatusChangedListener", "null_check");
        }

    }

    @Override
    public void removeMapClickListener(NaviMapClickListener listener) {
        // Mirrors setMapClickListener. A null listener or a missing LockCar is reported and
        // nothing is removed.
        if (listener != null) {
            LockCar lockCar = getLockCar();
            if (lockCar != null) {
                lockCar.removeListener(listener);
            } else {
                Statistic.param("tLockCar", "null")
                        .monitor(this.getClass(), "removeLockCarStatusChangedListener", "null_check");
            }
        } else {
            Statistic.param("listener", "null")
                    .monitor(this.getClass(), "removeLockCarStatusChangedListener", "null_check");
        }

    }

    @Override
    public void reset() {
        // Asks LockCar to lock again with zero delay. A missing LockCar is only reported.
        LockCar lockCar = getLockCar();
        if (lockCar != null) {
            lockCar.lockCarWithDelay(0, true);
        } else {
            Statistic.param("tLockCar", "null").monitor(this.getClass(), "recoverLockCar", "null_check");
        }
    }

    @Override
    public void clearOverlays() {
        // Acts only when getMapMode reports NAVIGATION_3D; in every other mode the method does
        // nothing and reports nothing. With reset enabled, currentNaviMode stays 3D, so calling
        // this again repeats the unlock and the scheduled re-lock.
        if (getMapMode() == NaviMapMode.NAVIGATION_3D) {
            if (tencentNaviHost != null) {
                // With reset disabled, the mode goes through setNaviMode, which updates
                // currentNaviMode. getMapMode then reports OVERVIEW_REMAINING_2D, and no automatic
                // re-lock is scheduled.
                if (!enableReset) {
                    setNaviMode(NaviMode.MODE_REMAINING_OVERVIEW);
                } else {
                    tencentNaviHost.getCarNaviView().setNaviMode(NaviMode.MODE_REMAINING_OVERVIEW);
                }
                // This must come after setNaviMode, because setNaviMode resets isOverview to
                // false.
                isOverview = true;
                // These two calls are needed because the direct SDK call above bypasses
                // setNaviMode, which would otherwise set the compass and turn arrow.
                setCompassVisible(false);
                setAutoZoom(false);
                // With reset disabled, the method returns here, so the car is neither unlocked nor
                // scheduled to re-lock.
                if (!enableReset) {
                    Statistic.param("mEnableReset", "false")
                            .monitor(this.getClass(), "overview", "mEnableReset");
                    return;
                }
                // Unlocks first and then schedules the re-lock, so the car stays free for the
                // delay period.
                LockCar lockCar = getLockCar();
                if (lockCar != null) {
                    lockCar.unlockCar();
                    // For example, after setTimeout(3000) the re-lock is scheduled at 3000 ms,
                    // while after setTimeout(0) or setTimeout(-1) the default 6000 ms is used.
                    if (autoLockDelay > 0) {
                        lockCar.lockCarWithDelay(autoLockDelay, false);
                    } else {
                        // 默认6s
                        lockCar.lockCarWithDelay(6 * 1000, false);
                    }
                } else {
                    Statistic.param("tLockCar", "null").monitor(this.getClass(), "overview", "null_check");
                }
            } else {
                Statistic.param("mTencentNaviView", "null")
                        .monitor(this.getClass(), "overview", "null_check");
            }
        }
    }

    /**
     * Requires both the host and its navigator to be present before asking the host for the
     * LockCar. The returned LockCar can still be null, so every caller checks the result.
     */
    private LockCar getLockCar() {
        if (tencentNaviHost != null && tencentNaviHost.getTencentNavigator() != null) {
            return tencentNaviHost.getLockCar();
        } else {
            Statistic.param("mTencentNaviView", "is" + tencentNaviHost)
                    .param("TencentNavigator", "is" + (tencentNaviHost != null
                            ? tencentNaviHost.getTencentNavigator() : "null"))
                    .monitor(this.getClass(), "getLockCar", "null_check");
            return null;
        }
    }

    @Override
    public void setCustomStyle(boolean customEnabled, String customStyleDataPath, String customTextureDataPath) {
        // Passes the style path to the host's map only when both the host and its map exist;
        // otherwise nothing happens.
        TencentNaviView naviView = tencentNaviHost;
        if (naviView != null && naviView.getMTMap() != null) {
            tencentNaviHost.getMTMap().setCustomMapStylePath(customStyleDataPath);
        }

    }

    /**
     * 设置转向箭头是否可见
     *
     * @param isAutoRotate
     */
    @Override
    public void setAutoZoom(boolean isAutoRotate) {
        // Controls turn-arrow visibility through the host's view with no null check. setNaviMode
        // and clearOverlays both call it, so the host must be present.
        tencentNaviHost.getCarNaviView().setTurnArrowVisible(isAutoRotate);
    }

    /**
     * Empty; the call has no effect.
     */
    @Override
    public void setMapRotation(int dir) {

    }

    @Override
    public void setMarkerBitmap(Bitmap bitmap) {
        // A null bitmap is reported and changes nothing. Otherwise the same bitmap serves as both
        // the normal and the weak-GPS car icon.
        if (bitmap == null) {
            Statistic.param("carBitmap", "null").monitor(this.getClass(), "setCarBitmap", "null_check");
            return;
        }
        if (customizedIcons == null) {
            customizedIcons = new CustomizedIcons();
        }
        customizedIcons.carIcon = bitmap;
        customizedIcons.carIconForWeakGps = bitmap;
        carNaviView.setCustomizedIcons(customizedIcons);

    }

    /**
     * 设置指南针
     *
     * @param bitmap
     */
    @Override
    public void setArrowBitmap(Bitmap bitmap) {
        // A null bitmap is reported and changes nothing. Otherwise the same bitmap becomes both
        // the day and the night compass icon.
        if (bitmap == null) {
            Statistic.param("fourCornersBitmap", "null").monitor(this.getClass(), "setFourCornersBitmap", "null_check");
            return;
        }
        if (customizedIcons == null) {
            customizedIcons = new CustomizedIcons();
        }
        customizedIcons.compassIconForDay = bitmap;
        customizedIcons.compassIconForNight = bitmap;
        carNaviView.setCustomizedIcons(customizedIcons);
    }

    /**
     * 设置指南针是否可见
     *
     * @param enable
     */
    @Override
    public void setCompassVisible(boolean enable) {
        // Shows or hides the compass marker. setNaviMode and clearOverlays drive it from the
        // current mode.
        carNaviView.setCompassMarkerVisible(enable);
    }

    /**
     * 设置路况气泡是否开启
     *
     * @param enable 是否开启
     */
    @Override
    public void setFollowCar(boolean enable) {
        // Turns traffic bubbles on or off. initView calls it with false.
        carNaviView.setTrafficBubbleEnabled(enable);
    }

    /**
     * 设置主路线的路况颜色样式
     *
     * @param arrowMarkerStyle 样式内容
     */
    @Override
    public void setMapStyle(ArrowMarkerStyle arrowMarkerStyle) {
        // The checks run in order: destroyed, missing view, null style. Each failed check is
        // reported and logged, then the method returns with nothing applied.
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(),
                    "setTrafficEarthWormLineStyle", "mIsDestroy");
            NaviLogger.log(TAG + " setTrafficEarthWormLineStyle --> TencentNaviView is destroy");
            return;
        }
        if (carNaviView == null) {
            Statistic.param("carNaviView", "null")
                    .monitor(this.getClass(), "setTrafficEarthWormLineStyle", "null_check");
            NaviLogger.log(TAG + " setTrafficEarthWormLineStyle --> carNaviView is null");
            return;
        }
        if (arrowMarkerStyle == null) {
            Statistic.param("options", "null")
                    .monitor(this.getClass(), "setTrafficEarthWormLineStyle", "null_check");
            NaviLogger.log(TAG + " setTrafficEarthWormLineStyle --> options is nul");
            return;
        }

        // The style size is truncated to an int and used as the arrow spacing. That helper has its
        // own destroyed check.
        setNaviLineArrowSpacing((int) (arrowMarkerStyle.getSize()));
        if (carRouteConfig == null) {
            carRouteConfig = CarRouteConfig.createConfig();
        }
        CarRouteColorConfig colorConfig = buildRouteColorConfig(arrowMarkerStyle);
        // Replaces only the main-route colour config, so an accompanying-route config set earlier
        // by setLayerStyle remains in the shared object.
        carRouteConfig.setMainRouteColorConfig(colorConfig);
        carNaviView.setCarRouteConfig(carRouteConfig);
    }

    /**
     * To build CarRouteColorConfig for CarRouteConfig
     *
     * @param arrowMarkerStyle input
     * @return CarRouteColorConfig for set tencent sdk
     */
    private CarRouteColorConfig buildRouteColorConfig(ArrowMarkerStyle arrowMarkerStyle) {
        // For each traffic state present in the style (unknown, smooth, slow, very slow, jam,
        // erase), sets its fill colour and stroke colour. States that are null keep the builders'
        // default colours.
        CarRouteColorConfig carRouteColorConfig;
        carRouteColorConfig = CarRouteColorConfig.createMainRouteConfig();
        CarRouteColorPalette.Builder dayColorBuilder
                = CarRouteColorPalette.createDayMainBuilder();
        CarRouteColorPalette.Builder dayBorderColorBuilder
                = CarRouteColorPalette.createDayMainStrokeBuilder();
        if (null != arrowMarkerStyle.getUnknown()) {
            dayColorBuilder.setUnknown(arrowMarkerStyle.getUnknown().color);
            dayBorderColorBuilder.setUnknown(arrowMarkerStyle.getUnknown().strokeColor);
        }

        if (null != arrowMarkerStyle.getSmooth()) {
            dayColorBuilder.setSmooth(arrowMarkerStyle.getSmooth().color);
            dayBorderColorBuilder.setSmooth(arrowMarkerStyle.getSmooth().strokeColor);
        }

        if (null != arrowMarkerStyle.getSlow()) {
            dayColorBuilder.setSlow(arrowMarkerStyle.getSlow().color);
            dayBorderColorBuilder.setSlow(arrowMarkerStyle.getSlow().strokeColor);
        }

        if (null != arrowMarkerStyle.getVerySlow()) {
            dayColorBuilder.setVerySlow(arrowMarkerStyle.getVerySlow().color);
            dayBorderColorBuilder.setVerySlow(arrowMarkerStyle.getVerySlow().strokeColor);
        }

        if (null != arrowMarkerStyle.getJam()) {
            dayColorBuilder.setJam(arrowMarkerStyle.getJam().color);
            dayBorderColorBuilder.setJam(arrowMarkerStyle.getJam().strokeColor);
        }
        if (null != arrowMarkerStyle.getErase()) {
            dayColorBuilder.setErase(arrowMarkerStyle.getErase().color);
            dayBorderColorBuilder.setErase(arrowMarkerStyle.getErase().strokeColor);
        }

        CarRouteColorPalette dayColorPalette = dayColorBuilder.build();
        // The same palette is used for day and night, so night route colours always match day
        // colours here.
        carRouteColorConfig.setDayRouteColor(dayColorPalette);
        carRouteColorConfig.setNightRouteColor(dayColorPalette);
        CarRouteColorPalette dayBorderColorPalette = dayBorderColorBuilder.build();
        // Stroke colours likewise use one palette for both day and night.
        carRouteColorConfig.setDayRouteStrokeColor(dayBorderColorPalette);
        carRouteColorConfig.setNightRouteStrokeColor(dayBorderColorPalette);

        return carRouteColorConfig;
    }


    /**
     * 设置伴随路线的路况颜色样式
     *
     * @param arrowMarkerStyle 伴随路线的配置
     */
    @Override
    public void setLayerStyle(@NonNull ArrowMarkerStyle arrowMarkerStyle) {
        // Uses the same checks and colour building as setMapStyle, but without changing arrow
        // spacing. It fills the accompanying-route slot of the shared config, so the main-route
        // colours are kept.
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(),
                    "setFollowedTrafficEarthWormLineStyle", "mIsDestroy");
            NaviLogger.log(TAG + " setFollowedTrafficEarthWormLineStyle --> TencentNaviView is destroy");
            return;
        }
        if (carNaviView == null) {
            Statistic.param("carNaviView", "null")
                    .monitor(this.getClass(), "setFollowedTrafficEarthWormLineStyle", "null_check");
            NaviLogger.log(TAG + " setFollowedTrafficEarthWormLineStyle --> carNaviView is null");
            return;
        }
        if (arrowMarkerStyle == null) {
            Statistic.param("options", "null")
                    .monitor(this.getClass(), "setFollowedTrafficEarthWormLineStyle", "null_check");
            NaviLogger.log(TAG + " setFollowedTrafficEarthWormLineStyle --> options is nul");
            return;
        }
        if (carRouteConfig == null) {
            carRouteConfig = CarRouteConfig.createConfig();
        }
        CarRouteColorConfig accompanyRouteColorConfig = buildRouteColorConfig(arrowMarkerStyle);
        carRouteConfig.setAccompanyRouteColorConfig(accompanyRouteColorConfig);
        carNaviView.setCarRouteConfig(carRouteConfig);
    }


    /**
     * 设置全览后是否自动恢复锁车
     *
     * @param northUpEnabled 是否允许恢复
     * @return true
     */
    @Override
    public boolean applyNorthUp(boolean northUpEnabled) {
        // Only stores the flag; clearOverlays reads it the next time it runs.
        enableReset = northUpEnabled;
        return true;
    }

    /**
     * 设置锁车回退时间
     *
     * @param timeConfig 存入时间
     * @return
     */
    @Override
    public boolean setTimeout(long timeConfig) {
        // Only stores the delay in milliseconds for clearOverlays. LockCar is not updated here;
        // setAnimationDuration does that.
        autoLockDelay = timeConfig;
        return true;
    }

    @Override
    public void setTiltAngle(int tiltAngle) {
        // The int value is forwarded as the minimum zoom level for automatic scaling. Nothing is
        // applied once the adapter is destroyed.
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(),
                    "setAutoScaleMinZoomLevel", "mIsDestroy");
            NaviLogger.log(TAG + " setAutoScaleMinZoomLevel --> TencentNaviView is destroy");
            return;
        }
        NaviLogger.log(TAG + " setAutoScaleMinZoomLevel --> zoomLevel is " + tiltAngle);
        carNaviView.setAutoScaleMinZoomLevel(tiltAngle);
    }

    @Override
    public void setInteractive(boolean interactive) {
        // Turns automatic scaling on or off, which initView turned on at startup. Nothing is
        // applied after destruction or when the view is missing.
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(),
                    "setAutoChangeZoom", "mIsDestroy");
            NaviLogger.log(TAG + " setAutoChangeZoom --> TencentNaviView is destroy");
            return;
        }
        if (null != carNaviView) {
            carNaviView.setAutoScaleEnabled(interactive);
        }

    }

    /**
     * 设置起点marker图标
     *
     * @param startBitmap
     */
    @Override
    public void setCarIcon(Bitmap startBitmap) {
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(), "setStartPointMarkerIcon", "mIsDestroy");
            NaviLogger.log(TAG + " setStartPointMarkerIcon --> AMapNaviView is destroy");
            return;
        }
        // A null bitmap is reported and logged but still passed to the view, because no return
        // follows this check. The second argument to the view is always null.
        if (null == startBitmap) {
            Statistic.param("startBitmap", "true").monitor(this.getClass(), "setStartPointMarkerIcon", "null_check");
            NaviLogger.log(TAG + " setStartPointMarkerIcon --> startBitmap is null");
        }
        if (null == carNaviView) {
            Statistic.param("carNaviView", "true").monitor(this.getClass(), "setStartPointMarkerIcon", "null_check");
            NaviLogger.log(TAG + " setStartPointMarkerIcon --> carNaviView is null");
            return;
        }
        carNaviView.configStartPointMarkerpresentation(startBitmap, null);
    }

    /**
     * 设置终点marker图标
     *
     * @param endBitmap
     */
    @Override
    public void setEndIcon(Bitmap endBitmap) {
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(), "setEndPointMarkerIcon", "mIsDestroy");
            NaviLogger.log(TAG + " setEndPointMarkerIcon --> AMapNaviView is destroy");
            return;
        }
        // As in setCarIcon, a null bitmap is reported and logged but still passed to the view with
        // a null second argument.
        if (null == endBitmap) {
            Statistic.param("endBitmap", "true").monitor(this.getClass(), "setEndPointMarkerIcon", "null_check");
            NaviLogger.log(TAG + " setEndPointMarkerIcon --> endBitmap is null");
        }
        if (null == carNaviView) {
            Statistic.param("carNaviView", "true").monitor(this.getClass(), "setEndPointMarkerIcon", "null_check");
            NaviLogger.log(TAG + " setEndPointMarkerIcon --> carNaviView is null");
            return;
        }
        carNaviView.configEndPointMarkerpresentation(endBitmap, null);
    }

    /**
     * 设置途经点marker图标
     *
     * @param wayMarkerBitmaps ArrayList
     */
    @Override
    public void setAnimationFrames(ArrayList<Bitmap> wayMarkerBitmaps) {
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(), "setWayPointsMarker", "mIsDestroy");
            NaviLogger.log(TAG + " setWayPointsMarker --> TencentNaviView is destroy");
            return;
        }
        // Unlike the start and end icons, a null list stops the call before it reaches the view.
        if (null == wayMarkerBitmaps) {
            Statistic.param("wayMarkerBitmaps", "true").monitor(this.getClass(), "setWayPointsMarker", "null_check");
            NaviLogger.log(TAG + " setWayPointsMarker --> wayMarkerBitmaps is null");
            return;
        }
        if (null == carNaviView) {
            Statistic.param("carNaviView", "true").monitor(this.getClass(), "setWayPointsMarker", "null_check");
            NaviLogger.log(TAG + " setWayPointsMarker --> carNaviView is null");
            return;
        }
        carNaviView.configWayPointMarkerpresentation(wayMarkerBitmaps);
    }

    /**
     * 隐藏路口放大图
     */
    @Override
    public void stopAnimation() {
        // Removes the currently shown enlarged intersection view, unless the adapter is destroyed
        // or the view is missing.
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(), "hideCross", "mIsDestroy");
            NaviLogger.log(TAG + " hideCross --> NaviView is destroy");
            return;
        }
        if (carNaviView == null) {
            Statistic.param("carNaviView", "true").monitor(this.getClass(), "hideCross", "null_check");
            NaviLogger.log(TAG + " hideCross --> carNaviView is null");
            return;
        }
        carNaviView.removeEnlargedIntersection();
    }

    /**
     * Forwards the flag as the enlarged-intersection visibility, after the destroyed and
     * missing-view checks.
     */
    @Override
    public void setSoundEnabled(boolean isEnable) {
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(), "setCrossEnable", "mIsDestroy");
            NaviLogger.log(TAG + " isEnable --> NaviView is destroy");
            return;
        }
        if (carNaviView == null) {
            Statistic.param("carNaviView", "true").monitor(this.getClass(), "setCrossEnable", "null_check");
            NaviLogger.log(TAG + " setCrossEnable --> carNaviView is null");
            return;
        }
        NaviLogger.log(TAG + " setCrossEnable: " + isEnable);
        carNaviView.setEnlargedIntersectionVisible(isEnable);
    }

    @Override
    public void setFollowedRouteBubbleConfig(NaviColors naviColors) {
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true").monitor(this.getClass(), "setFollowedRouteBubbleConfig", "mIsDestroy");
            NaviLogger.log(TAG + " setFollowedRouteBubbleConfig --> NaviView is destroy");
            return;
        }
        if (carNaviView == null) {
            Statistic.param("carNaviView", "true").monitor(this.getClass(), "setFollowedRouteBubbleConfig", "null_check");
            NaviLogger.log(TAG + " setFollowedRouteBubbleConfig --> carNaviView is null");
            return;
        }
        // NaviDataConverter builds the SDK's backup-route bubble config from the given colours,
        // and that config is applied to the view.
        carNaviView.setBackupRouteBubbleConfig(NaviDataConverter.toBackupRouteBubbleConfig(naviColors));
    }

    @Override
    public MakerIndexRange getMarkerIndexRange() {
        // Every call returns a new range whose minimum and maximum are both 1.
        int minRoadLevel = 1;
        int maxRoadLevel = 1;
        return new MakerIndexRange(minRoadLevel, maxRoadLevel);
    }

    /**
     * Empty; the call has no effect.
     */
    @Override
    public void setCameraLevel(int i) {

    }

    /**
     * 显示备选路线
     *
     * @param url 路线标识
     */
    @Override
    public void setMapStyleUrl(String url) {
        // Passes the given string directly to the view as the backup route to show. There is no
        // destroyed or null check.
        carNaviView.showBackupRoute(url);
    }

    @Override
    public void setMapStyleName(String index) {
        // Passes the string directly to the view as the backup route to hide.
        carNaviView.hideBackupRoute(index);
    }

    /**
     * Empty; the rectangles are ignored.
     */
    @Override
    public void setOverlayRects(List<Rect> rect) {

    }

    /**
     * Does nothing and always returns false.
     */
    @Override
    public boolean setRouteColor(int flatColor) {
        return false;
    }

    /**
     * 设置导航线箭头间距
     *
     * @param inclinedStatus 箭头间距
     */
    private void setNaviLineArrowSpacing(int inclinedStatus) {
        // Also reached through setMapStyle, which has already checked the destroyed state. Each
        // spacing value is logged before it is applied.
        if (isDestroyed) {
            Statistic.param("mIsDestroy", "true")
                    .monitor(this.getClass(), "setNaviLineArrowSpacing", "mIsDestroy");
            NaviLogger.log(TAG + " setEndPointMarkerIcon --> AMapNaviView is destroy");
            return;
        }
        NaviLogger.log(TAG + " setNaviLineArrowSpacing --> arrowSpacing is " + inclinedStatus);
        carNaviView.setNaviLineArrowSpacing(inclinedStatus);
    }

    @Override
    public void refreshSettings() {
        // Nothing in this class clears the flag again. After this call the guarded setters stay
        // no-ops, while unguarded ones such as setCompassEnabled and setMapMode still reach the
        // view.
        isDestroyed = true;
    }

    /** The Tencent view keeps no scene settings of its own; the navigator applies the scene. */
    @Override
    public void setSceneConfig(SceneConfig config) {
    }

    /** Route locking is not offered by the Tencent view (as in the Meituan view). */
    @Override
    public boolean setRouteLocked(boolean needLock) {
        return false;
    }
}
