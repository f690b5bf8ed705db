/*
 * Wraps the navigation view's navigator for the on-road screen. After init, startNavi calculates a
 * route and, once guidance starts, hides the mask and starts the LBS reporter. stopNavi and
 * destroy reverse that. Listeners are tracked in a local list, so duplicates are ignored and only
 * listeners added here are removed from the navigator. Each method returns without acting when the
 * view or navigator is missing.
 */
package com.meituan.taxi.android.ui.onroad.controllers;

import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.logger.Logger;
import com.meituan.taxi.android.navigation.lbsreport.NaviLbsReporter;
import com.meituan.taxi.android.ui.onroad.NaviMaskController;
import com.meituan.taxi.android.ui.onroad.fragments.NaviScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-road screen's navigation: a route from the driver to the stage's place, guided in the
 * navigation view, or shown whole on the map; the listeners hear the guidance.
 */
public class NaviController {

    /**
     * The same padding in pixels is used on all four sides of the overview camera bounds.
     */
    private static final int OVERVIEW_PADDING = 120;

    private NaviView naviView;
    private NaviMaskController maskController;
    private NaviLbsReporter lbsReporter;
    /**
     * Records which listeners this class registered, so add can reject duplicates and remove can
     * skip unknown ones.
     */
    private final List<INavigationListener> listeners = new ArrayList<>();

    /**
     * Fully qualified because this class shares its simple name with the navigation library's
     * NaviController. Returns null before init or with no view.
     */
    private com.meituan.qcs.android.navi.base.NaviController navigator() {
        return naviView == null ? null : naviView.getNavigator();
    }

    public void init(NaviView naviView, NaviMaskController maskController) {
        this.naviView = naviView;
        this.maskController = maskController;
    }

    public void setLbsReporter(NaviLbsReporter lbsReporter) {
        this.lbsReporter = lbsReporter;
    }

    public void addNavigationListener(INavigationListener listener) {
        com.meituan.qcs.android.navi.base.NaviController navigator = navigator();
        // Null and already-added listeners are ignored. Without a navigator the listener is only
        // recorded in the list.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (navigator != null) {
                navigator.addNavigationListener(listener);
            }
        }
    }

    public void removeNavigationListener(INavigationListener listener) {
        com.meituan.qcs.android.navi.base.NaviController navigator = navigator();
        // The navigator is told only about listeners this class had added.
        if (listeners.remove(listener) && navigator != null) {
            navigator.removeNavigationListener(listener);
        }
    }

    /** Guides from one place to the other: the route is searched, then the guidance starts. */
    public void startNavi(LatLng from, LatLng to) {
        com.meituan.qcs.android.navi.base.NaviController navigator = navigator();
        if (navigator == null) {
            return;
        }
        // Only the route request is sent here. The mask and the reporter change when the navigator
        // calls onStartNavigation.
        navigator.calculateRoute(new PoiLatLng(from.latitude, from.longitude), new PoiLatLng(to.latitude, to.longitude),
                new NaviCallback() {
                    @Override
                    public void onCalculateStart() {
                    }

                    @Override
                    public void onStartNavigation() {
                        if (maskController != null) {
                            maskController.hide();
                        }
                        if (lbsReporter != null) {
                            lbsReporter.start();
                        }
                    }

                    @Override
                    public void onError(NaviError error) {
                        // A route error is only logged, so the mask stays up and the reporter
                        // stays off.
                        Logger.info("travel", "navi_route_error:" + error);
                    }
                });
    }

    /** No guidance: the map shows both places. */
    public void showRouteOverview(LatLng from, LatLng to) {
        if (naviView == null) {
            return;
        }
        // Builds the box from the two points' extremes. For from (31.2, 121.5) and to (31.1,
        // 121.4), southwest is (31.1, 121.4) and northeast is (31.2, 121.5), whichever point is
        // which.
        LatLng southwest = new LatLng(Math.min(from.latitude, to.latitude), Math.min(from.longitude, to.longitude));
        LatLng northeast = new LatLng(Math.max(from.latitude, to.latitude), Math.max(from.longitude, to.longitude));
        naviView.getQcsMap().moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast),
                OVERVIEW_PADDING, OVERVIEW_PADDING, OVERVIEW_PADDING, OVERVIEW_PADDING));
    }

    public void stopNavi() {
        com.meituan.qcs.android.navi.base.NaviController navigator = navigator();
        // Guidance is paused only while it is running, but the mask and the reporter are reset in
        // every case.
        if (navigator != null && navigator.isGuiding()) {
            navigator.pauseNavigation();
        }
        if (maskController != null) {
            maskController.show();
        }
        if (lbsReporter != null) {
            lbsReporter.stop();
        }
    }

    public void setNaviScene(NaviScene scene) {
        com.meituan.qcs.android.navi.base.NaviController navigator = navigator();
        // A null scene leaves the navigator's mode unchanged.
        if (navigator != null && scene != null) {
            navigator.setSceneMode(scene.getValue());
        }
    }

    /** The navigation panel hears the guidance while it shows. */
    public void enterNaviMode(NaviScreenFragment fragment) {
        // Goes through addNavigationListener, so entering twice registers the fragment only once.
        addNavigationListener(fragment);
    }

    public void exitNaviMode(NaviScreenFragment fragment) {
        removeNavigationListener(fragment);
    }

    public void destroy() {
        // Teardown is the same as stopping guidance. Listeners stay registered.
        stopNavi();
    }
}
