package com.meituan.qcsflutternavi.controller;

import com.meituan.qcs.android.navi.NaviView;

import io.flutter.plugin.common.MethodCall;

/**
 * Base of the navigation plugin's controllers: each acts on its navigation view when Dart calls
 * its method, and answers with its result. A controller that takes over a method from an earlier one
 * holds the earlier one as a child, which gets each call first.
 */
public class BaseNaviController extends MultiController<NaviView, MethodCall> {

    public BaseNaviController(NaviView naviView) {
        super(naviView);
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
