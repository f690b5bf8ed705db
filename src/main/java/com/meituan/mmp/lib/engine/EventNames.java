/*
 * Defines the string names of engine events: launch, service and page readiness, routing,
 * first-render milestones, foreground and background changes, page recycling, and H5 log and error
 * messages. It also holds one sink-mode key. Every name is a compile-time constant, so the
 * compiler inlines the value into each class that uses it, and changing a value needs those
 * callers rebuilt too. LEGACY_EVENT_INITIAL_DATA and EVENT_INITIAL_DATA share one literal. Neither
 * equals() nor == can tell them apart, because identical literals are interned to one String
 * object.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 引擎事件名称常量
 */
public class EventNames {
    /**
     * Public, static and non-final, so it starts null and any caller may assign it. Unlike every
     * other member it is not a String, and it names no event.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 运行时启动
     */
    public static final String EVENT_RUNTIME_LAUNCH = "custom_event_runtimeLaunch";
    /**
     * service 层就绪
     */
    public static final String EVENT_SERVICE_READY = "custom_event_serviceReady";
    /**
     * app 路由
     */
    public static final String EVENT_APP_ROUTE = "onAppRoute";
    /**
     * 页面就绪
     */
    public static final String EVENT_PAGE_READY = "custom_event_page_ready";
    /**
     * 页面预加载
     */
    public static final String EVENT_PAGE_PRELOAD = "onPagePreload";
    /**
     * 页面开始
     */
    public static final String EVENT_PAGE_START = "onPageStart";
    /**
     * 页面 DOM 结构加载完毕
     */
    public static final String EVENT_DOM_CONTENT_LOADED = "custom_event_DOMContentLoaded";
    /**
     * App数据更新事件
     */
    public static final String EVENT_APP_DATA_CHANGE = "custom_event_appDataChange";

    /**
     * 已废弃，取值与 EVENT_INITIAL_DATA 相同
     *
     * @deprecated
     */
    @Deprecated
    public static final String LEGACY_EVENT_INITIAL_DATA = "custom_event_initialData";

    /**
     * 页面初始数据
     */
    public static final String EVENT_INITIAL_DATA = "custom_event_initialData";
    /**
     * 首屏开始渲染
     */
    public static final String EVENT_H5_FIRST_RENDER = "custom_event_H5_FIRST_RENDER";
    /**
     * 首屏可交互渲染
     */
    public static final String EVENT_H5_FIRST_INTERACTIVE_RENDER = "custom_event_H5_FIRST_INTERACTIVE_RENDER";
    /**
     * H5 首个脚本
     */
    public static final String EVENT_H5_FIRST_SCRIPT = "custom_event_H5_FIRST_SCRIPT";
    /**
     * 首屏展现完成
     */
    public static final String EVENT_FIRST_SCREEN = "custom_event_first_screen";

    /**
     * 应用进入前台事件
     */
    public static final String EVENT_APP_ENTER_FOREGROUND = "onAppEnterForeground";

    /**
     * 应用进入后台事件
     */
    public static final String EVENT_APP_ENTER_BACKGROUND = "onAppEnterBackground";

    /**
     * 应用页面回收事件
     */
    public static final String EVENT_PAGE_RECYCLE = "onPageRecycle";

    /**
     * H5 日志消息
     */
    public static final String EVENT_H5_LOG_MSG = "custom_event_H5_LOG_MSG";
    /**
     * H5 报错信息
     */
    public static final String EVENT_H5_ERROR_MSG = "custom_event_H5_ERROR_MSG";

    /**
     * 热区
     */
    public static final String SINK_MODE_HOT_ZONE = "sink_mode_hot_zone";

}
