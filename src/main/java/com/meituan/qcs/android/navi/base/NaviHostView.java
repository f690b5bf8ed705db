/*
 * Contract for a view that hosts a navigation view: a NaviViewApi is bound to it through
 * attachNaviView, and the host then controls visibility, route colors and release, while also
 * exposing its backing Android View and SDK type, both of which may be null.
 */
package com.meituan.qcs.android.navi.base;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.qcs.android.navi.base.entry.NaviRouteColors;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;

public interface NaviHostView {

    /**
     * 获取HostView
     *
     * @return HostView
     */
    @Nullable View getHostView();

    /**
     * 设置路线的颜色
     */
    void setNaviRouteOptions(NaviRouteColors routeColors);

    /**
     * 将导航视图与HostView进行绑定
     *
     * @param naviView 导航视图
     */
    boolean attachNaviView(NaviViewApi naviView);

    /**
     * 设置NaviView可见或不可见
     *
     * @param visibility true表示可见，false表示不可见
     */
    void setNaviVisible(boolean visibility);

    /**
     * 对象释放
     */
    void release();

    /**
     * SDKType
     *
     * @return {@link NaviSDKType}
     */
    @Nullable
    NaviSDKType getNaviSdkType();

    /**
     * Generic supplier whose value may be null, so callers must check each result.
     */
    interface ValueProvider<T> {
        @Nullable T getValue();
    }
}
