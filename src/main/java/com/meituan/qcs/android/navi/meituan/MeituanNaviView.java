/*
 * Wraps the navigation SDK's NaviView behind the NaviViewProvider interface and reacts to its
 * guidance callbacks. Each constructor takes the MtNavigator singleton, builds the NaviView with
 * its options and registers this object as its listener. onCreate builds the NaviViewController,
 * and the host forwards the other lifecycle calls until onDestroy, after which they return at
 * once. Overview and operate status callbacks feed updateLockCarStatus, which hides or re-shows
 * the enlarged intersection (vector view and bitmap cross) from stored cross state and tells the
 * controller when the lock-car value changes. The crosses are drawn and hidden through the
 * navigation wrapper of sdkManager.
 */
package com.meituan.qcs.android.navi.meituan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.base.lockcar.LockCar;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.qcs.android.navi.meituan.utils.MtNaviUtils;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.meituan.sankuai.navisdk_ui.guide.click.INaviViewListener;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOperateStatus;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOverViewStatus;
import com.meituan.sankuai.navisdk_ui.option.MapViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.skin.MapStyle;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;

import org.jetbrains.annotations.NotNull;

/**
 * 导航View
 */
public final class MeituanNaviView implements NaviViewProvider, StateMachineAdapter.OnStatusDelayFinishListener, INaviViewListener {

    /**
     * Prefix for the debug log lines written when a vector cross is shown or hidden.
     */
    private static final String TAG = "e";

    //适配不同地图layer边距
    private int marginLeft;

    private int marginTop;

    private int marginRight;

    /**
     * Besides the PARTVIEW status, this is also set true whenever the map mode is a 2D overview
     * mode; onOperateChange can set it but never clears it.
     */
    private boolean isOverviewMode = false;  // 是否处于总览模式，在onOverviewChange中更新 true-是 false-不是

    /**
     * Updated from the operate status in onOperateChange; together with isOverviewMode it decides
     * the lock-car value.
     */
    private boolean isImmerseMode = true;    //是否处于沉浸模式 true - 是

    /**
     * Last vector cross view handed in by the SDK, kept while overview or operate mode suppresses
     * it so updateLockCarStatus can show it again; cleared only by onHideVectorCross and
     * onDestroy.
     */
    private View crossView;

    /**
     * Set when onRecoverImmerseStatus resumes navigation; nothing in this class sets it back to
     * false.
     */
    public boolean immerseRecovered = false;      //是否已恢复沉浸状态

    /**
     * Last bitmap cross from onShowCross, kept for re-showing after overview or operate mode ends;
     * cleared by onHideCross and onDestroy.
     */
    private NaviCross currentCross;

    /**
     * Guide info from the latest cross callback, shared by the vector and bitmap show paths and
     * stored even when the cross itself is null.
     */
    private NaviVectorCrossGuideInfo crossGuideInfo;

    /**
     * Engine instance used for the cross-enabled checks on the vector cross path and returned by
     * getSdkNavigator.
     */
    private INavigator navigator;

    /**
     * MtNavigator singleton; its navigation wrapper draws and hides crosses, and it is returned as
     * the NaviController.
     */
    private MtNavigator sdkManager;

    private NaviView naviView;

    private NaviViewOptions viewOptions;

    /**
     * Last lock-car value sent to the controller; null means none has been sent, so the next
     * update always notifies.
     */
    private Boolean lockCarStatus = null;

    /**
     * Created in onCreate and cleared in onDestroy, so methods that use it without a null check
     * must run between the two.
     */
    private NaviViewController naviViewSetting = null;

    /**
     * Cached result of getMTMap; stays null after a failed lookup, so the next call tries again.
     */
    private IMTMap mtMap = null;

    private Context context = null;

    //是否已调用onDestroy
    private boolean isDestroyed = false;

    /**
     * Passed unchanged to unLockCar when the vector cross is clicked.
     */
    private int unlockCarTimeout = 6000;

    /**
     * Field initializers run before the constructor body, so this path is already set when the
     * third constructor builds its options.
     */
    private String customStylePath = "sankuai://tile/style?id=bootstrap_dache1";

    /**
     * Releases the SDK first, then builds a NaviView with its default options.
     */
    public MeituanNaviView(Context context) {
        super();
        initNavigatorManager(context);
        naviView = new NaviView(context);
        initNaviView(context);
    }

    /**
     * Same as the one-argument constructor, but passes the layout attributes through to NaviView.
     */
    public MeituanNaviView(Context context, AttributeSet attrs) {
        super();
        initNavigatorManager(context);
        naviView = new NaviView(context, attrs);
        initNaviView(context);
    }

    /**
     * Builds the view with the custom style, day map style and hidden default layout, then applies
     * fixed traffic colors.
     */
    public MeituanNaviView(Context context, AttributeSet attrs, int mapLevel, GuideState guideState) {
        super();
        initNavigatorManager(context);
        naviView = new NaviView(context, attrs, new NaviViewOptions()
                .setCustomStylePath(customStylePath)
                .defaultLayoutVisible(false)
                .setMapStyle(MapStyle.DAY)
                .setCancelFPSRaise(true));
        initNaviView(context);

        //应用拥堵状态颜色设置
        setupOverlayOptions(guideState);
    }

    /**
     * 设置地图拥堵状态颜色
     */
    private void setupOverlayOptions(GuideState guideState) {
        if (viewOptions == null) {
            viewOptions = new NaviViewOptions();
        }

        // The options object is edited and written back; each traffic state uses the same color
        // for fill and stroke.
        MapViewOverlayOptions mapViewOverlayOptions = viewOptions.getMapViewOverlayOptions();
        //畅通路况颜色设置
        mapViewOverlayOptions.setSmoothTrafficColor(Color.parseColor("#78C289"));
        //拥堵路况颜色设置
        mapViewOverlayOptions.setCongestedTrafficColor(Color.parseColor("#E88288"));
        //缓行路况颜色设置
        mapViewOverlayOptions.setSlowTrafficColor(Color.parseColor("#E6C870"));
        //严重拥堵路况颜色设置
        mapViewOverlayOptions.setSeriousTrafficColor(Color.parseColor("#A85E73"));
        //畅通路段描边颜色
        mapViewOverlayOptions.setSmoothStrokeTrafficColor(Color.parseColor("#78C289"));
        //拥堵路段描边颜色
        mapViewOverlayOptions.setCongestedStrokeTrafficColor(Color.parseColor("#E88288"));
        //缓行路段描边颜色
        mapViewOverlayOptions.setSlowStrokeTrafficColor(Color.parseColor("#E6C870"));
        //严重拥堵路段描边颜色
        mapViewOverlayOptions.setSeriousStrokeTrafficColor(Color.parseColor("#A85E73"));

        viewOptions.setMapViewOverlayOptions(mapViewOverlayOptions);
        naviView.setViewOptions(viewOptions);
    }


    /**
     * Must run after naviView exists, since it reads and rewrites the view's options and registers
     * this object for its callbacks.
     */
    private void initNaviView(Context context) {
        this.context = context;
        ServerClock.init(this.context);
        navigator = Navigator.getInstance();
        viewOptions = naviView.getViewOptions();
        if (viewOptions == null) {
            viewOptions = new NaviViewOptions();
        }
        // Hides the SDK's default layout and debug tool whichever constructor built the options.
        viewOptions.defaultLayoutVisible(false);
        viewOptions.setDebugToolEnable(false);
        naviView.setViewOptions(viewOptions);

        // This registration is how the cross, overview and operate callbacks reach this class;
        // onDestroy removes it.
        naviView.addNaviViewListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        NaviReporter.log("MTNaviView", "onCreate");
        naviView.onCreate(savedInstanceState);
        // Turns off tile caching for the traffic source.
        naviView.getMapView().getMap().setTileCacheType("sankuai-traffic-source", TileCacheType.NoCache);
        initMapUi();
        // Clearing the last sent value makes the first updateLockCarStatus after creation notify
        // the controller even if the value matches the old one.
        lockCarStatus = null;
    }

    private void initNavigatorManager(final Context context) {
        sdkManager = MtNavigator.getInstance(context);
        sdkManager.releaseSdk();
    }

    /**
     * Must run after naviView.onCreate, since it reads the map view's UI settings; the status
     * delay listener set here is removed in onDestroy.
     */
    private void initMapUi() {
        /**初始化ui设置*/
        naviViewSetting = new NaviViewController(this);

        /**位置适配*/
        naviView.getMapView().getUiSettings()
                .setScaleViewPositionWithMargin(0, 0, PhoneUtils.dp2px(35.0F), PhoneUtils.dp2px(9.0F), PhoneUtils.dp2px(9.0F));

        /**设置导航状态切换监听*/
        naviView.setOnStatusDelayFinishListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        naviView.onSaveInstanceState(outState);
    }

    /**
     * Each lifecycle forwarder checks isDestroyed because onDestroy sets naviView to null.
     */
    @Override
    public void onRestart() {
        if (isDestroyed) {
            return;
        }
        naviView.onReStart();
    }

    @Override
    public void onStart() {
        if (isDestroyed) {
            return;
        }
        naviView.onStart();
    }

    @Override
    public void onResume() {
        if (isDestroyed) {
            return;
        }
        naviView.onResume();
    }

    @Override
    public void onPause() {
        if (isDestroyed) {
            return;
        }
        naviView.onPause();
    }

    @Override
    public void onStop() {
        if (isDestroyed) {
            return;
        }
        naviView.onStop();
    }

    /**
     * Only the first call tears down; the argument is not used.
     */
    @Override
    public void onDestroy(boolean isChangedConfigurations) {
        NaviReporter.log("MTNaviView", "onDestroy -> mIsDestroyed: " + isDestroyed);
        if (isDestroyed) {
            // 已销毁则不再重复处理
            return;
        }

        // Set before teardown so lifecycle calls arriving later return early.
        isDestroyed = true;
        if (naviViewSetting != null) {
            naviViewSetting.destroy();
            naviViewSetting = null;
        }

        if (naviView != null) {
            // Listeners are removed before naviView.onDestroy so no callback reaches this object
            // during teardown.
            naviView.removeNaviViewListener(this);

            naviView.setOnStatusDelayFinishListener(null);
            naviView.onDestroy();
            naviView = null;
        }

        // Dropping the stored cross state means a later update cannot re-show a cross from the
        // finished session.
        crossView = null;
        currentCross = null;

        context = null;
    }

    @Nullable
    @Override
    public View getView() {
        return naviView;
    }

    @Nullable
    @Override
    public NaviMapSettings getNaviViewSetting() {
        return naviViewSetting;
    }

    @Nullable
    @Override
    public NaviController getNavigator() {
        return sdkManager;
    }

    @NonNull
    @Override
    public NaviSDKType getType() {
        return NaviSDKType.MEITUAN;
    }

    @Override
    public void setNaviEnlargedIntersectionVisible(boolean visible) {

    }

    @Override
    public void setNaviEnlargedIntersectionProgressVisible(boolean visible) throws UnsupportedOperationException {

    }

    @Override
    public void setNaviGuidedLaneVisible(final boolean visible) throws UnsupportedOperationException {

    }

    @Override
    public void setNaviNavigationPanelVisible(final boolean visible) throws UnsupportedOperationException {

    }

    /**
     * Only stores the values; they become the left, top and right margins of the vector cross view
     * the next time onShowVectorCross shows one, with the bottom margin fixed at 0.
     */
    @Override
    public void setMapPadding(final int left, final int top, final int right) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
    }

    @Override
    public void setNaviEnlargedIntersectionAspectRatio(final float widthHeightRatio) {
        // Zero or negative ratios are ignored, so for example 0 keeps the previous ratio.
        if (widthHeightRatio <= 0) {
            return;
        }

        applyAspectRatio(widthHeightRatio);
    }

    /**
     * Uses naviViewSetting, which exists only between onCreate and onDestroy.
     */
    private void applyAspectRatio(final float widthHeightRatio) {
        naviViewSetting.setVectorCrossWidthHeightRatio(widthHeightRatio);
    }

    @Override
    public float getEnlargedIntersectionAspectRatio() {
        return naviViewSetting.getVectorCrossWidthHeightRatio();
    }

    @Nullable
    @Override
    public IMTMap getMTMap() {
        // The cache is not cleared in onDestroy, so a map found earlier is still returned
        // afterwards.
        if (mtMap != null) {
            return mtMap;
        }

        if (naviView == null) {
            return null;
        }
        // On failure the exception is reported and logged, and null is returned with the cache
        // left empty.
        try {
            mtMap = naviView.getMapView().getMap();
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e)).monitor(getClass(), "getMTMap", "Exception");
            NaviLog.error(e.toString());
        }
        return mtMap;
    }

    @Override
    @NonNull
    @NotNull
    public NaviView getNaviView() {
        return naviView;
    }

    @Override
    @NonNull
    @NotNull
    public INavigator getSdkNavigator() {
        return navigator;
    }

    @Override
    public void onWayPointClicked(@NotNull Marker marker, int int1) {
    }

    @Override
    public void onNaviAutoScaleChange(boolean open) {
    }

    @Override
    public void onNaviCloseClicked() {
    }

    /**
     * Shows the SDK's vector cross view only outside overview and operate modes and only when
     * crosses are enabled; otherwise the view and guide info are just stored for
     * updateLockCarStatus.
     */
    @Override
    public void onShowVectorCross(@Nullable View view, @Nullable NaviVectorCrossGuideInfo crossGuideInfo) {
        // Stored before any early return so a later re-show uses the newest guide info.
        this.crossGuideInfo = crossGuideInfo;
        if (view == null) {
            Statistic.param("view", "view is null").monitor(getClass(), "onShowVectorCross", "view");
            return;
        }
        this.crossView = view;
        // In overview or operate mode the cross is deferred, not dropped: updateLockCarStatus
        // calls this method again once both modes end.
        if (naviView.isOverView() || naviView.isOperate()) {
            Statistic.param("MTSDKNaviView", "isOverView is " + (naviView != null ? naviView.isOverView() : "null") + "isOperate is " + (naviView != null ? naviView.isOperate() : "null")).monitor(getClass(), "onShowVectorCross", "mMTSDKNaviView");
            return;
        }
        NaviLog.debug(TAG + " onShowVectorCross");
        if (!MtNaviUtils.isCrossEnabled(navigator)) {
            Statistic.param("isCrossEnabled", "false").monitor(getClass(), "onShowVectorCross", "isCrossEnabled");
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(marginLeft, marginTop, marginRight, 0);
        view.setLayoutParams(lp);
        // The view is passed as null; the wrapper is given only the guide info.
        sdkManager.getNavigationWrapper().showCross(null, crossGuideInfo);
    }

    /**
     * Clearing crossView after hiding stops updateLockCarStatus from re-showing a cross the SDK
     * has ended.
     */
    @Override
    public void onHideVectorCross(@Nullable View view) {
        hideVectorCross(view);
        crossView = null;
    }

    /**
     * Bitmap counterpart of onShowVectorCross: stores the cross, then draws its bitmap only
     * outside overview and operate modes, when crosses are enabled and the cross has a bitmap.
     */
    @Override
    public void onShowCross(@Nullable NaviCross cross, @Nullable NaviVectorCrossGuideInfo crossGuideInfo) {
        this.crossGuideInfo = crossGuideInfo;
        if (cross == null) {
            return;
        }
        currentCross = cross;
        if (naviView.isOverView() || naviView.isOperate()) {
            Statistic.param("MTSDKNaviView", "isOverView is " + (naviView != null ? naviView.isOverView() : "null") + "isOperate is " + (naviView != null ? naviView.isOperate() : "null")).monitor(getClass(), "onShowCross", "mMTSDKNaviView");
            return;
        }
        // This check asks the navigator held by sdkManager, while the vector path asks the
        // navigator field.
        if (!MtNaviUtils.isCrossEnabled(sdkManager.getNavigator())) {
            Statistic.param("isCrossEnabled", "false").monitor(getClass(), "onShowCross", "isCrossEnabled");
            return;
        }
        if (null == cross || cross.getBitmap() == null) {
            return;
        }
        Bitmap bitmap = cross.getBitmap();

        sdkManager.getNavigationWrapper().showCrossImage(bitmap, crossGuideInfo);
    }


    /**
     * Forgetting the cross after hiding it keeps updateLockCarStatus from redrawing it.
     */
    @Override
    public void onHideCross() {
        sdkManager.getNavigationWrapper().hideCrossView();
        currentCross = null;
    }

    /**
     * Progress is forwarded even in overview or operate mode.
     */
    @Override
    public void onUpdateCrossImageProgressInfo(final int progress, @Nullable final NaviVectorCrossGuideInfo crossGuideInfo) {
        this.crossGuideInfo = crossGuideInfo;
        sdkManager.getNavigationWrapper().showCrossGuide(progress, crossGuideInfo);
    }

    @Override
    public void onReportErrorClick() {

    }

    @Override
    public void onPathPlanningStrategyChanged(final int strategy) {

    }

    @Override
    public void onNaviOrientationChange(final int orientation) {

    }

    @Override
    public void onDayNightChanged(final int orientation) {

    }

    /**
     * Hides the shown vector cross but keeps crossView, so a later updateLockCarStatus outside
     * overview and operate can show it again.
     */
    public void refreshVectorCross() {
        hideVectorCross(crossView);
    }

    /**
     * No-op for a null view or when crosses are disabled; the wrapper is told to hide only if the
     * view was visible, so repeated calls hide once.
     */
    public void hideVectorCross(@Nullable View view) {
        if (view == null) {
            return;
        }

        NaviLog.debug(TAG + " onHideVectorCross");
        if (!MtNaviUtils.isCrossEnabled(navigator)) {
            Statistic.param("isCrossEnabled", "false").monitor(getClass(), "handleHideVectorCross", "isCrossEnabled");
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            sdkManager.getNavigationWrapper().hideCrossView();
        }

    }

    /**
     * Hides the wrapper's cross view for a cross that has a bitmap, leaving currentCross in place
     * for a later re-show.
     */
    public void resetCross(NaviCross cross) {
        if (cross == null) {
            return;
        }

        Bitmap bitmap = cross.getBitmap();
        if (bitmap != null) {
            sdkManager.getNavigationWrapper().hideCrossView();
        }
    }

    /**
     * Example: PARTVIEW with isImmerseMode true gives isOverviewMode true and a lock-car value of
     * true; any other status gives false unless the map mode is OVERVIEW_2D or
     * OVERVIEW_REMAINING_2D.
     */
    @Override
    public void onOverviewChange(@NonNull NaviOverViewStatus overViewStatus) {
        isOverviewMode = overViewStatus.equals(NaviOverViewStatus.PARTVIEW);
        NaviMapMode mode = getNaviViewSetting().getMapMode();
        if (mode == NaviMapMode.OVERVIEW_REMAINING_2D || mode == NaviMapMode.OVERVIEW_2D) {
            isOverviewMode = true;
        }

        updateLockCarStatus(isOverviewMode && isImmerseMode);
    }

    /**
     * Example: IMMERSE while isOverviewMode is true locks the car, any other status unlocks it;
     * isOverviewMode keeps its last value unless the map mode is a 2D overview mode.
     */
    @Override
    public void onOperateChange(@NonNull NaviOperateStatus naviOperateStatus) {
        isImmerseMode = naviOperateStatus.equals(NaviOperateStatus.IMMERSE);
        NaviMapMode mode = getNaviViewSetting().getMapMode();
        if (mode == NaviMapMode.OVERVIEW_REMAINING_2D || mode == NaviMapMode.OVERVIEW_2D) {
            isOverviewMode = true;
        }

        updateLockCarStatus(isOverviewMode && isImmerseMode);
    }

    /**
     * Called from both status callbacks: first syncs the cross display with the view's mode, then
     * notifies the controller only when the lock-car value changes.
     */
    private void updateLockCarStatus(boolean isLockCar) {
        // Hiding keeps crossView and currentCross, so the else branch can redraw both once
        // overview and operate end; the show methods return early on null input.
        if (naviView.isOverView() || naviView.isOperate()) {
            hideVectorCross(crossView);
            resetCross(currentCross);
        } else {
            onShowVectorCross(crossView, crossGuideInfo);
            onShowCross(currentCross, crossGuideInfo);
        }
        // Example: true followed by true is only logged, true followed by false is notified; after
        // onCreate the stored value is null, so the first value always goes through.
        if (lockCarStatus != null && lockCarStatus == isLockCar) {
            Statistic.param("isLockCar", "isLockCar is " + isLockCar).monitor(getClass(), "notifyLockCarStatusChanged", "isLockCar");
            return;
        }
        lockCarStatus = isLockCar;
        naviViewSetting.notifyLockCarStatusChanged(lockCarStatus);
    }


    /**
     * Tapping the vector cross unlocks the car, passing unlockCarTimeout.
     */
    @Override
    public void onVectorCrossClick() {
        naviView.unLockCar(unlockCarTimeout);
    }

    public Boolean getLockCarStatus() {
        return lockCarStatus;
    }


    @NonNull
    @Override
    public LockCar getLockCar() {
        return null;
    }

    /**
     * Part-view recovery is handled the same way as immerse recovery.
     */
    @Override
    public void onRecoverPartStatus() {
        onRecoverImmerseStatus();
    }

    /**
     * Before onCreate or after onDestroy the controller is null, so only a monitor event is
     * recorded and immerseRecovered is left unchanged.
     */
    @Override
    public void onRecoverImmerseStatus() {
        if (naviViewSetting != null) {
            immerseRecovered = true;
            naviViewSetting.resumeNavigation();
        } else {
            Statistic.param("mNaviViewSetting", "mNaviViewSetting is null").monitor(getClass(), "onRecoverImmerseStatus", "mNaviViewSetting");
        }
    }
}
