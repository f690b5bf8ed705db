package com.meituan.qcsflutternavi.mock;

import android.content.Context;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;

/**
 * Mock navigation controls. MockNaviDelegate forwards each of these to an implementation supplied
 * through setDelegate.
 */
public interface MockNaviController {
    /**
     * 设置管理类
     * @param context Context
     */
    void attach(Context context);

    /**
     * 启动路线模拟导航
     * @param naviRouteInfo 路线信息
     */
    void startRoute(NaviRouteInfo naviRouteInfo);

    /**
     * 停止路线模拟导航
     * @param naviRouteInfo 路线信息
     */
    void stopRoute(NaviRouteInfo naviRouteInfo);

    /**
     * 开始模拟导航
     */
    void startMock();

    /**
     * 暂停模拟导航
     */
    void stopMock();

    /**
     * 恢复模拟导航
     */
    void resume();

    /**
     * 是否正在模拟导航
     */
    boolean isRunning();
}
