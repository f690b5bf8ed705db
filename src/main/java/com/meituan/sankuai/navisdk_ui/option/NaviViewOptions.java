/*
 * Holds the settings for a navigation view in one mutable object. Each setter stores its value and
 * returns the same instance, so calls can be chained. The constructor gives most settings a
 * default: most toggles on, auto lock after 8000 ms, lane-line sizes and colors, a 4/3 cross-view
 * ratio, a camera tilt of 30, empty point and rect lists, and fresh overlay option objects.
 * Getters hand back the stored values unchanged. deepClone starts a new instance from those
 * defaults, copies each field through its setter, and deep-copies only the two overlay option
 * objects.
 */
package com.meituan.sankuai.navisdk_ui.option;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk_ui.skin.MapStyle;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.MapView;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NaviViewOptions {

    /**
     * Static hook that PatchProxy consults in the constructor and in deepClone; being static, one
     * value is shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overlay settings for the navigation view; the constructor starts it as a new object,
     * overlayOptions may replace it with any value including null, and deepClone calls deepClone
     * on it.
     */
    private NaviViewOverlayOptions mNaviViewOverlayOptions;
    /**
     * Overlay settings for the map view, handled the same way: created by the constructor,
     * replaceable through setMapViewOverlayOptions, and deep-copied by deepClone.
     */
    private MapViewOverlayOptions mMapViewOverlayOptions;

    /**
     * Map view supplied by the caller; nothing here creates one, so it stays null until setMapView
     * is called.
     */
    private MapView mMapView;

    //默认布局是否显示
    private boolean defaultLayoutVisible;

    //路况条是否显示
    private boolean trafficBarVisible;

    //当前道路名是否显示
    private boolean currentRoadNameVisible;

    /**
     * 路况按钮是否显示
     */
    private boolean trafficButtonVisible;

    /**
     * 全览按钮是否显示
     */
    private boolean overviewButtonVisible;

    /**
     * 车速TextView 控件是否显示
     */
    private boolean speedVisible;

    /**
     * 刷新路线按钮是否显示
     */
    private boolean refreshButtonVisible;

    /**
     * 平行按钮是否显示
     */
    private boolean parallelButtonVisible;

    //自动改变地图缩放
    private boolean autoChangeZoom;

    //自动改变地图旋转
    private boolean autoChangeRotation;

    //终点图标
    private Bitmap endPointBitmap;

    //起点图标
    private Bitmap startPointBitmap;

    //途经点图标列表
    private List<Bitmap> wayPointBitmaps;

    //引导线颜色
    @ColorInt
    private Integer leaderLineColor;

    /**
     * 是否显示引导线
     */
    private boolean isShowLeaderLine;

    //车标是否显示
    private boolean naviArrowVisible;

    //自定义地图样式
    private String customStylePath;

    //是否自动锁车
    private boolean autoLockCar;

    //自动锁车时间
    private int autoLockCarTime;

    /**
     * 车道线是否显示
     */
    private boolean laneLineVisible;

    /**
     * 车道线Item宽度
     */
    private int laneLineItemWidth;

    /**
     * 车道线Item高度
     */
    private int laneLineItemHeight;

    /**
     * 车道线Item背景颜色
     */
    private int laneLineBgColor;

    /**
     * 车道线item中间分割线颜色
     */
    private int laneLineSplitColor;

    /**
     * 车道线item中间分割线宽度
     */
    private int laneLineSplitWidth;

    /**
     * 放大图宽高比
     *
     * 默认值：4 / 3
     */
    private float vectorCrossWidthHeightRatio;

    /**
     * 地图样式类型
     */
    private MapStyle mapStyle;

    /**
     * 地图摄像机倾斜角度
     * 默认值：30
     */
    private float cameraTilt;

    /**
     * 自动缩放智能避让rect
     */
    private List<Rect> autoLevelDodgeRectList;

    /**
     * 是否开启内部debug工具面板
     */
    private boolean debugToolEnable;

    /**
     * 剩余全览额外展示的点位
     */
    private List<NaviPoint> remainOverviewExtraPointList;

    /**
     * 大图放大图关闭拉帧功能
     */
    private boolean isCancelFPSRaise;

    /**
     * mapTexture统一渲染配置，默认false
     */
    private boolean isMapUnity;

    /**
     * 是否需要开启startActivity带动画跳转
     */
    private boolean mNeedPlaySceneTransitionAnimation;

    /**
     * 路线偏好
     */
    private NaviRouteMode initRouteMode;

    /**
     * skip 透传cid
     */
    private String cid;

    /**
     * 导航过程是否允许外部在切换模式前后更改地图样式（NavigatorViewListener#onMapModeChanged）
     */
    private boolean mUpdateCustomStylePathWithAnimation;

    /**
     * 放大图背景图路径
     */
    private String customVectorCrossBackgroundStylePath;

    /**
     * 放大图道路图层路径
     */
    private String customVectorCrossRoadStylePath;

    /**
     * Returns the stored object itself, not a copy, so changes made through it also change these
     * options.
     */
    public NaviViewOverlayOptions getNaviViewOverlayOptions() {
        return mNaviViewOverlayOptions;
    }

    public MapViewOverlayOptions getMapViewOverlayOptions() {
        return mMapViewOverlayOptions;
    }

    public boolean isDefaultLayoutVisible() {
        return defaultLayoutVisible;
    }

    public boolean isLaneLineVisible() {
        return laneLineVisible;
    }

    public boolean isTrafficBarVisible() {
        return trafficBarVisible;
    }

    public boolean isCurrentRoadNameVisible() {
        return currentRoadNameVisible;
    }

    public boolean isTrafficButtonVisible() {
        return trafficButtonVisible;
    }

    public boolean isRefreshButtonVisible() {
        return refreshButtonVisible;
    }


    public boolean isOverviewButtonVisible() {
        return overviewButtonVisible;
    }

    public boolean isParallelButtonVisible() {
        return parallelButtonVisible;
    }
    
    public boolean isAutoChangeZoom() {
        return autoChangeZoom;
    }

    public boolean isAutoChangeRotation() {
        return autoChangeRotation;
    }

    public Bitmap getEndPointBitmap() {
        return endPointBitmap;
    }

    public Bitmap getStartPointBitmap() {
        return startPointBitmap;
    }

    /**
     * Returns the list given to setWayPointBitmaps, or null if none was set; it is the caller's
     * own list.
     */
    public List<Bitmap> getWayPointBitmaps() {
        return wayPointBitmaps;
    }

    /**
     * Null means no color was chosen, which is the constructor default; callers must check for
     * null before unboxing to an int.
     */
    @ColorInt
    public Integer getLeaderLineColor() {
        return leaderLineColor;
    }

    public boolean isNaviArrowVisible() {
        return naviArrowVisible;
    }

    public String getCustomStylePath() {
        return customStylePath;
    }

    public boolean isAutoLockCar() {
        return autoLockCar;
    }

    /**
     * Milliseconds, going by the constructor default of 8 * 1000 for eight seconds.
     */
    public int getAutoLockCarTime() {
        return autoLockCarTime;
    }

    public int getLaneLineItemWidth() {
        return laneLineItemWidth;
    }

    public int getLaneLineItemHeight() {
        return laneLineItemHeight;
    }

    public int getLaneLineBgColor() {
        return laneLineBgColor;
    }

    public int getLaneLineSplitColor() {
        return laneLineSplitColor;
    }

    public int getLaneLineSplitWidth() {
        return laneLineSplitWidth;
    }

    public boolean isSpeedVisible() {
        return speedVisible;
    }

    /**
     * Defaults to true in the constructor, so the debug tool is on unless a caller turns it off.
     */
    public boolean isDebugToolEnable() {
        return debugToolEnable;
    }

    public NaviViewOptions setDebugToolEnable(boolean debugToolEnable) {
        this.debugToolEnable = debugToolEnable;
        return this;
    }

    public float getCameraTilt() {
        return cameraTilt;
    }

    /**
     * Stores any float as given, with no clamping; the constructor default is 30.
     */
    public NaviViewOptions setCameraTilt(float cameraTilt) {
        this.cameraTilt = cameraTilt;
        return this;
    }

    /**
     * Every new instance starts from these defaults, and deepClone starts from them too before
     * overwriting each field. A new field must therefore be added both here and to the deepClone
     * chain, or clones will carry the default instead of the source value.
     */
    public NaviViewOptions() {
        // When PatchProxy reports a registered replacement, the call is handed to it and the
        // constructor returns early, so none of the defaults below are assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c770a22152fce9a5351d0bb2247d3502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c770a22152fce9a5351d0bb2247d3502");
            return;
        }
        // Visibility toggles all start on; callers switch pieces off one at a time through the
        // chained setters.
        this.defaultLayoutVisible = true;
        this.trafficBarVisible = true;
        this.currentRoadNameVisible = true;
        this.trafficButtonVisible = true;
        this.overviewButtonVisible = true;
        this.speedVisible = true;
        this.refreshButtonVisible = true;
        this.parallelButtonVisible = true;
        //自动缩放
        this.autoChangeZoom = true;
        this.autoChangeRotation = true;
        this.isShowLeaderLine = true;
        // Null leaves the leader line color and the custom style path unset; their getters return
        // null until a setter supplies a value.
        this.leaderLineColor = null;
        this.naviArrowVisible = true;
        this.customStylePath = null;
        this.autoLockCar = true;
        //默认8秒锁车
        autoLockCarTime = 8 * 1000;
        //车道线相关配置
        laneLineVisible = true;
        // Lane sizes are computed by PhoneUtils.dp2px once, at construction. The
        // laneLineItemWidth, laneLineItemHeight and laneLineSplitWidth setters later take raw ints
        // with no conversion.
        laneLineItemWidth = PhoneUtils.dp2px(36f);
        laneLineItemHeight = PhoneUtils.dp2px(54f);
        // Color.parseColor turns six-digit hex strings into ARGB ints with full alpha, so
        // "#FFFFFF" becomes 0xFFFFFFFF; a malformed string would throw IllegalArgumentException
        // here.
        laneLineBgColor = Color.parseColor("#1979FF");
        laneLineSplitColor = Color.parseColor("#FFFFFF");
        laneLineSplitWidth = PhoneUtils.dp2px(1f);

        // Width over height. Float literals keep this from being integer division, which would
        // give 1. At 4.0f / 3.0f, about 1.333, a width of 400 pairs with a height of 300.
        vectorCrossWidthHeightRatio = 4.0f / 3.0f;
        mapStyle = null;
        //默认值是30
        cameraTilt = 30f;

        // Starts as an empty list rather than null, so readers can iterate it until a caller
        // passes null to setAutoLevelDodgeRectList.
        autoLevelDodgeRectList = new ArrayList<>();

        //debug tool默认开
        debugToolEnable = true;
        // Also starts empty rather than null, for the same reason; setRemainOverviewExtraPointList
        // can still replace it with null.
        remainOverviewExtraPointList = new ArrayList<>();
        isCancelFPSRaise = false;
        isMapUnity = false;
        mNeedPlaySceneTransitionAnimation = false;
        // Unknown is the starting route preference, kept until setInitRouteMode supplies another
        // NaviRouteMode value.
        initRouteMode = NaviRouteMode.Unknown;
        mUpdateCustomStylePathWithAnimation = true;
        // Both fields are still null at this point in construction, so both checks pass and each
        // instance gets its own fresh overlay option objects, which deepClone needs to be
        // non-null.
        if (null == mNaviViewOverlayOptions) {
            mNaviViewOverlayOptions = new NaviViewOverlayOptions();
        }
        if (mMapViewOverlayOptions == null) {
            mMapViewOverlayOptions = new MapViewOverlayOptions();
        }
    }

    /**
     * Replaces the overlay settings by reference, with no null check; deepClone later needs this
     * value to be non-null.
     */
    public NaviViewOptions overlayOptions(NaviViewOverlayOptions naviViewOverlayOptions) {
        mNaviViewOverlayOptions = naviViewOverlayOptions;
        return this;
    }

    /**
     * Same as overlayOptions but for the map view overlay; the object is kept by reference and
     * must be non-null for deepClone.
     */
    public NaviViewOptions setMapViewOverlayOptions(MapViewOverlayOptions mapViewOverlayOptions) {
        mMapViewOverlayOptions = mapViewOverlayOptions;
        return this;
    }

    public NaviViewOptions defaultLayoutVisible(boolean visible) {
        this.defaultLayoutVisible = visible;
        return this;
    }

    public NaviViewOptions trafficBarVisible(boolean visible) {
        this.trafficBarVisible = visible;
        return this;
    }

    public NaviViewOptions currentRoadNameVisible(boolean visible) {
        this.currentRoadNameVisible = visible;
        return this;
    }

    public NaviViewOptions trafficButtonVisible(boolean visible) {
        this.trafficButtonVisible = visible;
        return this;
    }

    public NaviViewOptions overviewButtonVisible(boolean visible) {
        this.overviewButtonVisible = visible;
        return this;
    }

    /**
     * 是否显示车速控件
     *
     * @param visible true 显示 false 关闭显示
     * @return
     */
    public NaviViewOptions speedVisible(boolean visible) {
        this.speedVisible = visible;
        return this;
    }

    /**
     * 是否显示刷新按钮，默认显示
     *
     * @param visible true 显示 false 关闭显示
     * @return
     */
    public NaviViewOptions refreshButtonVisible(boolean visible) {
        this.refreshButtonVisible = visible;
        return this;
    }

    /**
     * 是否显示平行按钮，默认显示
     *
     * @param visible true 显示 false 关闭显示
     * @return
     */
    public NaviViewOptions parallelButtonVisible(boolean visible) {
        this.parallelButtonVisible = visible;
        return this;
    }

    public NaviViewOptions setAutoChangeZoom(boolean autoChangeZoom) {
        this.autoChangeZoom = autoChangeZoom;
        return this;
    }

    public NaviViewOptions setAutoChangeRotation(boolean autoChangeRotation) {
        this.autoChangeRotation = autoChangeRotation;
        return this;
    }

    public NaviViewOptions setEndPointBitmap(Bitmap bitmap) {
        this.endPointBitmap = bitmap;
        return this;
    }

    public NaviViewOptions setStartPointBitmap(Bitmap bitmap) {
        this.startPointBitmap = bitmap;
        return this;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through
     * getWayPointBitmaps; null is stored as is.
     */
    public NaviViewOptions setWayPointBitmaps(List<Bitmap> bitmap) {
        this.wayPointBitmaps = bitmap;
        return this;
    }

    /**
     * Passing null returns the color to the unset state the constructor starts with.
     */
    public NaviViewOptions setLeaderLineColor(Integer leaderLineColor) {
        this.leaderLineColor = leaderLineColor;
        return this;
    }

    public NaviViewOptions setNaviArrowVisible(boolean naviArrowVisible) {
        this.naviArrowVisible = naviArrowVisible;
        return this;
    }

    public NaviViewOptions autoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
        return this;
    }

    /**
     * Milliseconds, matching the 8000 default; there is no range check, so zero or negative values
     * are stored unchanged.
     */
    public NaviViewOptions autoLockCarTime(int autoLockCarTime) {
        this.autoLockCarTime = autoLockCarTime;
        return this;
    }

    public NaviViewOptions laneLineVisible(boolean laneLineVisible) {
        this.laneLineVisible = laneLineVisible;
        return this;
    }

    /**
     * Takes the size as a raw int, unlike the constructor default, which goes through
     * PhoneUtils.dp2px.
     */
    public NaviViewOptions laneLineItemWidth(int laneLineItemWidth) {
        this.laneLineItemWidth = laneLineItemWidth;
        return this;
    }

    public NaviViewOptions laneLineItemHeight(int laneLineItemHeight) {
        this.laneLineItemHeight = laneLineItemHeight;
        return this;
    }

    public NaviViewOptions laneLineBgColor(int laneLineBgColor) {
        this.laneLineBgColor = laneLineBgColor;
        return this;
    }

    public NaviViewOptions laneLineSplitColor(int laneLineSplitColor) {
        this.laneLineSplitColor = laneLineSplitColor;
        return this;
    }

    public NaviViewOptions laneLineSplitWidth(int laneLineSplitWidth) {
        this.laneLineSplitWidth = laneLineSplitWidth;
        return this;
    }


    /**
     * 设置自定义地图样式
     *
     * @param customStylePath 自定义样式的鉴权文件路径
     */
    public NaviViewOptions setCustomStylePath(String customStylePath) {
        this.customStylePath = customStylePath;
        return this;
    }

    /**
     * Keeps the caller's list, not a copy; passing null replaces the constructor's empty list with
     * null.
     */
    public NaviViewOptions setAutoLevelDodgeRectList(List<Rect> autoLevelDodgeRectList) {
        this.autoLevelDodgeRectList = autoLevelDodgeRectList;
        return this;
    }

    /**
     * Keeps the caller's list by reference; passing null replaces the empty default list.
     */
    public NaviViewOptions setRemainOverviewExtraPointList(List<NaviPoint> remainOverviewExtraPointList) {
        this.remainOverviewExtraPointList = remainOverviewExtraPointList;
        return this;
    }

    /**
     * 地图样式类型
     *
     * @param mapStyle MapStyle.LIGHT or MapStyle.DARK
     * @return
     */
    public NaviViewOptions setMapStyle(MapStyle mapStyle) {
        // Accepts any MapStyle value or null; null is also the constructor default.
        this.mapStyle = mapStyle;
        return this;
    }

    public float getVectorCrossWidthHeightRatio() {
        return vectorCrossWidthHeightRatio;
    }

    /**
     * 设置放大图宽高比
     *
     * @param vectorCrossWidthHeightRatio 放大图宽高比
     * @return
     */
    public NaviViewOptions setVectorCrossWidthHeightRatio(float vectorCrossWidthHeightRatio) {
        this.vectorCrossWidthHeightRatio = vectorCrossWidthHeightRatio;
        return this;
    }

    /**
     * Returns the stored list itself, so adding rects through it changes these options and any
     * clone that shares the list.
     */
    public List<Rect> getAutoLevelDodgeRectList() {
        return autoLevelDodgeRectList;
    }

    public List<NaviPoint> getRemainOverviewExtraPointList() {
        return remainOverviewExtraPointList;
    }

    public MapStyle getMapStyle() {
        return mapStyle;
    }

    public boolean isCancelFPSRaise() {
        return isCancelFPSRaise;
    }

    public NaviViewOptions setCancelFPSRaise(final boolean cancelFPSRaise) {
        isCancelFPSRaise = cancelFPSRaise;
        return this;
    }

    /**
     * Defaults to true in the constructor, so the leader line is shown unless a caller turns it
     * off.
     */
    public boolean isShowLeaderLine() {
        return isShowLeaderLine;
    }

    /**
     * 大图放大图显示引导线开关
     *
     * @param showLeaderLine 是否显示引导线
     * @return
     */
    public NaviViewOptions setShowLeaderLine(final boolean showLeaderLine) {
        isShowLeaderLine = showLeaderLine;
        return this;
    }

    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Holds only a reference; any clone made afterwards shares this same MapView.
     */
    public NaviViewOptions setMapView(MapView mapView) {
        this.mMapView = mapView;
        return this;
    }

    public boolean isMapUnity() {
        return isMapUnity;
    }

    /**
     * Defaults to false, so the scene transition animation is off unless a caller turns it on.
     */
    public boolean isNeedPlaySceneTransitionAnimation() {
        return mNeedPlaySceneTransitionAnimation;
    }

    public NaviViewOptions setMapUnity(final boolean mapUnity) {
        isMapUnity = mapUnity;
        return this;
    }

    public NaviViewOptions setNeedPlaySceneTransitionAnimation(boolean playSceneTransitionAnimation) {
        mNeedPlaySceneTransitionAnimation = playSceneTransitionAnimation;
        return this;
    }

    public NaviRouteMode getInitRouteMode() {
        return initRouteMode;
    }

    /**
     * 设置初始路线偏好
     *
     * @param initRouteMode 默认值NaviRouteMode:Unknown，参考{@link NaviRouteMode}获取合法值
     * @return
     */
    public NaviViewOptions setInitRouteMode(final NaviRouteMode initRouteMode) {
        this.initRouteMode = initRouteMode;
        return this;
    }

    /**
     * Returns the value stored by setOceanCid in the cid field, or null if it was never set.
     */
    public String getOceanCid() {
        return this.cid;
    }

    /**
     * skip 透传cid
     *
     * @param cid
     * @return
     */
    public NaviViewOptions setOceanCid(final String cid) {
        this.cid = cid;
        return this;
    }

    public String getCustomVectorCrossBackgroundStylePath() {
        return customVectorCrossBackgroundStylePath;
    }

    /**
     * 设置放大图背景图自定义样式接口
     *
     * @param customVectorCrossBackgroundStylePath 背景图自定义样式鉴权文件路径
     * @return
     */
    public NaviViewOptions setCustomVectorCrossBackgroundStylePath(final String customVectorCrossBackgroundStylePath) {
        this.customVectorCrossBackgroundStylePath = customVectorCrossBackgroundStylePath;
        return this;
    }

    public String getCustomVectorCrossRoadStylePath() {
        return customVectorCrossRoadStylePath;
    }

    /**
     * 设置放大图道路图层自定义样式接口
     *
     * @param customVectorCrossRoadStylePath 道路图层自定义样式鉴权文件路径
     * @return
     */
    public NaviViewOptions setCustomVectorCrossRoadStylePath(String customVectorCrossRoadStylePath) {
        this.customVectorCrossRoadStylePath = customVectorCrossRoadStylePath;
        return this;
    }

    /**
     * Defaults to true in the constructor, so outside style changes are allowed unless a caller
     * turns them off.
     */
    public boolean isUpdateCustomStylePathWithAnimation() {
        return mUpdateCustomStylePathWithAnimation;
    }

    /**
     * 导航过程是否允许外部在切换模式前后更改地图样式（NavigatorViewListener#onMapModeChanged）
     *
     * @param updateCustomStylePathWithAnimation true：允许外部更改
     *                                           false: 不允许外部更改
     * @return
     */
    public NaviViewOptions setUpdateCustomStylePathWithAnimation(boolean updateCustomStylePathWithAnimation) {
        mUpdateCustomStylePathWithAnimation = updateCustomStylePathWithAnimation;
        return this;
    }

    /**
     * Copies the options into a new instance. Only the two overlay option objects are cloned,
     * through their own deepClone. Bitmaps, lists, the MapView and the other references are handed
     * over as the same objects, so edits to a shared list show in both. Both overlay option fields
     * must be non-null when this is called.
     */
    public NaviViewOptions deepClone() {
        // As in the constructor, when PatchProxy reports a registered replacement, its result is
        // returned instead of the copy built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e653b7d08ed6951ed4d34d2cb8afc4e", 4611686018427387904L)) {
            return (NaviViewOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e653b7d08ed6951ed4d34d2cb8afc4e");
        } else {
            // new NaviViewOptions() first applies every constructor default, then each chained
            // setter overwrites one field with this instance's value. The order of the chain does
            // not matter, because each setter touches only its own field. A field left out of the
            // chain would keep its default in the copy.
            return new NaviViewOptions()
                    .overlayOptions(mNaviViewOverlayOptions.deepClone())
                    .setMapViewOverlayOptions(mMapViewOverlayOptions.deepClone())
                    .defaultLayoutVisible(isDefaultLayoutVisible())
                    .trafficBarVisible(isTrafficBarVisible())
                    .overviewButtonVisible(isOverviewButtonVisible())
                    .currentRoadNameVisible(isCurrentRoadNameVisible())
                    .trafficButtonVisible(isTrafficButtonVisible())
                    .speedVisible(isSpeedVisible())
                    .refreshButtonVisible(isRefreshButtonVisible())
                    .parallelButtonVisible(isParallelButtonVisible())
                    .setAutoChangeZoom(isAutoChangeZoom())
                    .setAutoChangeRotation(isAutoChangeRotation())
                    .setEndPointBitmap(getEndPointBitmap())
                    .setStartPointBitmap(getStartPointBitmap())
                    .setWayPointBitmaps(getWayPointBitmaps())
                    .setLeaderLineColor(getLeaderLineColor())
                    .setShowLeaderLine(isShowLeaderLine())
                    .setNaviArrowVisible(isNaviArrowVisible())
                    .setCustomStylePath(getCustomStylePath())
                    .autoLockCar(isAutoLockCar())
                    .autoLockCarTime(getAutoLockCarTime())
                    .laneLineVisible(isLaneLineVisible())
                    .laneLineItemWidth(getLaneLineItemWidth())
                    .laneLineItemHeight(getLaneLineItemHeight())
                    .laneLineBgColor(getLaneLineBgColor())
                    .laneLineSplitColor(getLaneLineSplitColor())
                    .laneLineSplitWidth(getLaneLineSplitWidth())
                    .setCameraTilt(getCameraTilt())
                    .setVectorCrossWidthHeightRatio(getVectorCrossWidthHeightRatio())
                    .setAutoLevelDodgeRectList(getAutoLevelDodgeRectList())
                    .setDebugToolEnable(isDebugToolEnable())
                    .setRemainOverviewExtraPointList(getRemainOverviewExtraPointList())
                    .setMapStyle(getMapStyle())
                    .setCancelFPSRaise(isCancelFPSRaise())
                    .setMapView(getMapView())
                    .setMapUnity(isMapUnity())
                    .setNeedPlaySceneTransitionAnimation(isNeedPlaySceneTransitionAnimation())
                    .setInitRouteMode(getInitRouteMode())
                    .setOceanCid(getOceanCid())
                    .setCustomVectorCrossBackgroundStylePath(getCustomVectorCrossBackgroundStylePath())
                    .setCustomVectorCrossRoadStylePath(getCustomVectorCrossRoadStylePath())
                    .setUpdateCustomStylePathWithAnimation(isUpdateCustomStylePathWithAnimation());

        }
    }
}
