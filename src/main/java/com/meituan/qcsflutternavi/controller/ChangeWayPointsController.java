/*
 * Handles a Flutter method call that replaces the way points of the running navigation. handle
 * parses the wayPoints list and the wayPointsImages bitmaps, installs a non-empty bitmap list as
 * the view's animation frames, and passes the points to the navigator's setWaypoints. The returned
 * code is stored in wayPointsResult, which getResult reports after handle. Unlike the other
 * controllers here, its methods have no PatchProxy guard.
 */
package com.meituan.qcsflutternavi.controller;

import android.graphics.Bitmap;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

public class ChangeWayPointsController extends BaseNaviController {

    public int wayPointsResult;

    public ChangeWayPointsController(NaviView naviView) {
        super(naviView);
    }


    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);

        List<PoiLatLng> wayPoints = NaviConvertUtils.parsePoiList(methodCall.argument("wayPoints"));
        ArrayList<Bitmap> extractBitmaps = NaviConvertUtils.extractBitmaps(NaviConvertUtils.parseBitmapDescriptors(methodCall.argument("wayPointsImages")));
        // A null or empty bitmap list is only reported; the current animation frames are left
        // unchanged.
        if (extractBitmaps == null || extractBitmaps.size() <= 0) {
            Statistic.param("setWayPointsMarker", "[ChangeWayPointsController] setWayPointsMarker bitmaps is null or bitmaps size is minus")
                    .monitor(this.getClass(), "call", "setWayPointsMarker");
        } else {
            target.getNaviViewSetting().setAnimationFrames(extractBitmaps);
        }


        NaviController tNavigator = target.getNavigator();
        // With no navigator the parsed way points are dropped and wayPointsResult keeps its
        // previous value.
        if (tNavigator != null) {
            FlutterLogger.debug("[ChangeWayPointsController] tNavigator");
            wayPointsResult = tNavigator.setWaypoints(wayPoints);
        }else {
            Statistic.param("INavigator", "[ChangeWayPointsController] INavigator is null")
                    .monitor(this.getClass(), "call", "INavigator");
        }
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return wayPointsResult;
    }
}
