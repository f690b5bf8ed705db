package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.qcs.android.navi.NaviView;

import io.flutter.plugin.common.MethodCall;

/**
 * Base of the navigation plugin's controllers: each acts on its navigation view when Dart calls
 * its method, and answers with its result.
 */
public class BaseNaviController extends BaseController<NaviView, MethodCall> {

    public BaseNaviController(NaviView naviView) {
        super(naviView);
    }

    @Override
    public void handle(MethodCall call) {
    }

    /** The answer to the last call; null by default. */
    public Object getResult() {
        return null;
    }

    @Override
    public Object getData() {
        return getResult();
    }
}
