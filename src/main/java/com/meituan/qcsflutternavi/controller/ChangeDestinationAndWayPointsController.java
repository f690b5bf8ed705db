/*
 * Handles a Flutter method call that replaces both the end point and the way points of the running
 * navigation. handle reads the wayPoints list, the endPoi point and the wayPointsImages bitmaps
 * from the call arguments. A non-empty bitmap list becomes the view's animation frames, and the
 * end point and way points go to the view's navigator through addWaypoints. The navigator's return
 * code is kept in result, which getResult reports, so getResult is only meaningful after handle.
 * Missing bitmaps or a missing navigator are reported to Statistic monitoring instead of throwing.
 */
package com.meituan.qcsflutternavi.controller;

import android.graphics.Bitmap;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

public class ChangeDestinationAndWayPointsController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    public ChangeDestinationAndWayPointsController(NaviView naviView) {
        super(naviView);
        // When PatchProxy.isSupport reports a redirect through patchRedirect,
        // PatchProxy.accessDispatch runs instead and the early return skips the rest; every method
        // of this class opens with the same guard under its own key.
        if (PatchProxy
                .isSupport(new Object[]{naviView}, this, patchRedirect, false,
                        "d0933a81eee0733466b1833e8c964eab", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{naviView}, this, patchRedirect, false,
                            "d0933a81eee0733466b1833e8c964eab");
            return;
        }
    }

    /**
     * Stays 0 until a navigator accepts addWaypoints; a call with no navigator leaves the value
     * from any earlier call.
     */
    public int result;

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "9cfa3bf34355742a83481a053128d6d8", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "9cfa3bf34355742a83481a053128d6d8");
            return;
        }
        super.handle(methodCall);
        List<PoiLatLng> wayPointsList = NaviConvertUtils.parsePoiList(methodCall.argument("wayPoints"));
        PoiLatLng endPoi = NaviConvertUtils.parsePoiLatLng(methodCall.argument("endPoi"));
        ArrayList<Bitmap> bitMaps = NaviConvertUtils
                .extractBitmaps(NaviConvertUtils.parseBitmapDescriptors(methodCall.argument("wayPointsImages")));

        // Only a non-empty bitmap list replaces the animation frames; a null or empty one leaves
        // the current frames unchanged and is only reported.
        if (bitMaps != null && bitMaps.size() > 0) {
            target.getNaviViewSetting().setAnimationFrames(bitMaps);
        } else {
            Statistic.param("setWayPointsMarker",
                    "[ChangeDestinationAndWayPointsController] setWayPointsMarker bitmaps is null or bitmaps size is minus")
                    .monitor(getClass(), "call", "setWayPointsMarker");
        }

        NaviController tNavigator = target.getNavigator();

        // Without a navigator the parsed points are dropped and result is not updated.
        if (tNavigator != null) {
            FlutterLogger.debug("[ChangeDestinationAndWayPointsController] tNavigator");
            result = tNavigator.addWaypoints(endPoi, wayPointsList);
        } else {
            Statistic.param("INavigator", "[ChangeDestinationAndWayPointsController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "d14485f037c47d44764d850de003d4ba", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "d14485f037c47d44764d850de003d4ba");
            return;
        }
        super.release();
    }

    @Override
    public Object getResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "85f647bd7d9b634eb8b1927314072210", 4611686018427387904L)) {
            return PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "85f647bd7d9b634eb8b1927314072210");
        }
        return result;
    }
}
