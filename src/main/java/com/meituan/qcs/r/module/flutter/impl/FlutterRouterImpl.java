package com.meituan.qcs.r.module.flutter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerActivity;

import java.util.Map;

/**
 * Opens Flutter pages in the Flutter container activity: the page's cid, route and params travel
 * in a FlutterRouterConfig. Registered for IFlutterRouter in the service loader's table.
 */
public class FlutterRouterImpl implements IFlutterRouter {

    @Override
    public void startFlutterActivity(@NonNull Context context, String pageCid, String pageRoute) {
        startFlutterActivity(context, pageCid, pageRoute, null);
    }

    @Override
    public void startFlutterActivity(@NonNull Context context, String pageCid, String pageRoute,
            Map<String, Object> pageParams) {
        FlutterContainerActivity.show(context, config(pageCid, pageRoute, pageParams));
    }

    @Override
    public void startFlutterActivity(@NonNull Context context, @NonNull FlutterRouterConfig routerConfig) {
        FlutterContainerActivity.show(context, routerConfig);
    }

    @NonNull
    @Override
    public Intent getFlutterIntent(@NonNull Context context, String pageCid, String pageRoute) {
        return getFlutterIntent(context, pageCid, pageRoute, null);
    }

    @NonNull
    @Override
    public Intent getFlutterIntent(@NonNull Context context, String pageCid, String pageRoute,
            Map<String, Object> pageParams) {
        return FlutterContainerActivity.getFlutterIntent(context, config(pageCid, pageRoute, pageParams));
    }

    @NonNull
    @Override
    public Intent getFlutterIntent(@NonNull Context context, @NonNull FlutterRouterConfig routerConfig) {
        return FlutterContainerActivity.getFlutterIntent(context, routerConfig);
    }

    /** The route shown by a Flutter container; null for any other activity. */
    @Override
    public String getRouteName(@NonNull Activity activity) {
        if (activity instanceof FlutterContainerActivity) {
            return ((FlutterContainerActivity) activity).getRouteName(null);
        }
        return null;
    }

    /** Callers pass the page's route first and its cid second ("cancelOrder", "c_8i2s30te"). */
    private static FlutterRouterConfig config(String pageRoute, String pageCid, Map<String, Object> pageParams) {
        FlutterRouterConfig.Builder builder = new FlutterRouterConfig.Builder().pageCid(pageCid);
        if (pageParams != null) {
            builder.pageParams(pageParams);
        }
        return builder.build(pageRoute);
    }
}
