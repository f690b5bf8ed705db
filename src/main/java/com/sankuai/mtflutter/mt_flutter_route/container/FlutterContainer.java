/*
 * Describes a page host that owns a FlutterView and attaches exclusively to an Activity, exposing
 * the page id, PageConfig, platform plugin and lifecycle, plus hooks for routes without a page and
 * for closing the page.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.platform.PlatformPlugin;

public interface FlutterContainer extends ExclusiveAppComponent<Activity> {
    String getPageId();

    FlutterView getFlutterView();

    PageConfig getPageConfig();

    PlatformPlugin getPlatformPlugin();

    Lifecycle getLifecycle();

    /**
     * 处理路由栈内无页面路由
     */
    void pushPagelessRoute(PageConfig pageConfig);


    /**
     * 是否接受处理路由栈内无页面路由
     */
    boolean acceptingPagelessRoutes();

    void closePage();
}
