package com.meituan.qcs.android.navi.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.qcs.android.navi.base.callback.NaviViewLifecycle;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.base.lockcar.LockCar;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

/**
 * A navigation view built on one SDK, which also carries the NaviViewLifecycle methods. The map,
 * navigator, settings and lock-car accessors may return null when they cannot be obtained, so
 * callers must check each result; getType and getView never return null. setMapPadding takes no
 * left value, unlike NaviMapSettings.setPadding, which takes four.
 */
public interface NaviViewApi extends NaviViewLifecycle {

    /**
     * 设置导航引导面板(NavigationPanel)是否可见
     */
    void setNaviNavigationPanelVisible(boolean visibility);

    /**
     * 设置放大路口视图(EnlargedIntersection)是否可见
     */
    void setNaviEnlargedIntersectionVisible(boolean visibility);

    /**
     * 设置放大路口视图的进度条(EnlargedIntersectionProgressBar)是否可见
     */
    void setNaviEnlargedIntersectionProgressVisible(boolean visibility);

    /**
     * 设置导航过程中放大路口视图的宽高比。
     *
     * @param ratio 宽高比
     */
    void setNaviEnlargedIntersectionAspectRatio(float ratio);

    /**
     * 设置导航车道信息（GuidedLane）是否可见。
     *
     * @param visibility 是否显示车道信息
     */
    void setNaviGuidedLaneVisible(boolean visibility);

    /**
     * 获取地图API，获取异常时返回null
     *
     * @return {@link IMTMap}
     */
    @Nullable
    IMTMap getMTMap();

    /**
     * 获取导航引擎API，获取失败时返回null
     *
     * @return {@link NaviController}
     */
    @Nullable
    NaviController getNavigator();

    /**
     * 获取地图属性API，获取失败时返回null
     *
     * @return {@link NaviMapSettings}
     */
    @Nullable
    NaviMapSettings getNaviViewSetting();

    /**
     * 获取锁车控制
     */
    @Nullable LockCar getLockCar();

    /**
     * SDKType
     *
     * @return {@link NaviSDKType}
     */
    @NonNull
    NaviSDKType getType();

    /**
     * 获取View
     *
     * @return View
     */
    @NonNull View getView();

    /**
     * 设置Navi控件padding
     *
     * @param top    上间距
     * @param right  右间距
     * @param bottom 下间距
     */
    void setMapPadding(int top, int right, int bottom);

    /**
     * <p> 获取导航过程中放大路口视图的宽高比。</p>
     *
     * @return 宽高比
     */
    float getEnlargedIntersectionAspectRatio();
}
