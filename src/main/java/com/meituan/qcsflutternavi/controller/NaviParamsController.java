/*
 * Parses Flutter arguments into a NaviOptions object, applies it to the navigation view, and
 * passes the same object to the map-loaded proxy. Each handle call replaces the stored options,
 * and getInfoNaviOption returns them. A parse that yields null is still logged, applied and passed
 * on, with an extra monitoring event.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.bin.OnMapLoadedProxy;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

public class NaviParamsController extends NaviViewController<Object> {
    /**
     * Options from the most recent handle call; null before the first call or when parsing
     * returned null.
     */
    private NaviOptions infoNaviOption;
    /**
     * Given at construction and may be null. When present, its isMapLoaded answer is passed to
     * applyNaviViewOptions, and it receives every parsed options object through setNaviOption.
     */
    private OnMapLoadedProxy mapLoadedProxy;

    public NaviParamsController(NaviView naviView, OnMapLoadedProxy onMapLoadedProxy) {
        super(naviView);
        this.mapLoadedProxy = onMapLoadedProxy;
    }

    @Override
    public void handle(Object arguments) {
        super.handle(arguments);
        FlutterLogger.debug("NaviParamsController call");
        // parseNaviViewOptions may return null; the steps below carry on with null rather than
        // returning early.
        infoNaviOption = NaviConvertUtils.parseNaviViewOptions(arguments);
        if (infoNaviOption == null) {
            Statistic.param("InfoNaviOption", "[NaviParamsController] mInfoNaviOption is null").monitor(getClass(), "call", "InfoNaviOption");
        }
        FlutterNaviLogger.reportNaviParams(infoNaviOption, false);
        FlutterLogger.debug("NaviParamsController call mInfoNaviOption: " + (infoNaviOption == null ? "null" : infoNaviOption.toString()) + ", mOnMapLoadedProxy: " + mapLoadedProxy);
        // without a proxy the map is treated as loaded
        NaviConvertUtils.applyNaviViewOptions(target, infoNaviOption, null, mapLoadedProxy == null || mapLoadedProxy.isMapLoaded());

        if (mapLoadedProxy != null) {
            mapLoadedProxy.setNaviOption(infoNaviOption);
        } else {
            Statistic.param("OnMapLoadedProxy", "[NaviParamsController] mOnMapLoadedProxy is null").monitor(getClass(), "call", "OnMapLoadedProxy");
        }
    }

    public NaviOptions getInfoNaviOption() {
        return infoNaviOption;
    }
}
