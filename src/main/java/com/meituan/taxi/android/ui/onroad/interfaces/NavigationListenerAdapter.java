/*
 * Implements the navigation listener with empty bodies and turns two library callbacks into three
 * simpler hooks. Each onNaviNotice splits its data into onLeftDistanceChanged and
 * onLeftTimeChanged, and onNaviFinished becomes onArriveDestination. A subclass overrides only the
 * hooks it needs; every other callback is ignored.
 */
package com.meituan.taxi.android.ui.onroad.interfaces;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.entry.NaviData;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviMessage;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.NaviVectorCrossGuideInfo2;
import com.meituan.qcs.android.navi.base.entry.Tts;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.GpsType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * The navigation listener in the older form that the on-road screen hears: the distance and time
 * left (from each navigation notice) and the arrival (the navigation's end). The other callbacks
 * do nothing.
 */
public abstract class NavigationListenerAdapter implements INavigationListener {

    /**
     * Gets the notice's retain distance unchanged.
     */
    public void onLeftDistanceChanged(int meters) {
    }

    /**
     * Gets the notice's retain time unchanged.
     */
    public void onLeftTimeChanged(int seconds) {
    }

    /**
     * Called once for each onNaviFinished from the navigator.
     */
    public void onArriveDestination() {
    }

    @Override
    public void onNaviNotice(NaviData data) {
        // A null notice calls neither hook. Otherwise distance is always reported before time.
        if (data != null) {
            onLeftDistanceChanged(data.getRetainDistance());
            onLeftTimeChanged(data.getRetainTime());
        }
    }

    /**
     * A subclass that overrides onNaviFinished without calling super stops onArriveDestination
     * from being called.
     */
    @Override
    public void onNaviFinished() {
        onArriveDestination();
    }

    /**
     * This and every callback below are empty, so those navigator events have no effect unless a
     * subclass overrides them.
     */
    @Override
    public void onRouteSearched(int type, int result, @Nullable List<NaviRouteInfo> routes) {
    }

    @Override
    public void onRouteError(int type, @NonNull NaviError error) {
    }

    @Override
    public void onWayPointReached(int wayPointOrder, @Nullable WayPointInfo wayPoint) {
    }

    @Override
    public void onNaviEvent(int eventType, int eventValue) {
    }

    @Override
    public void onGuideIconChanged(Drawable drawable) {
    }

    @Override
    public void onGuideIconUpdated(Drawable guideIcon, NaviVectorCrossGuideInfo2 naviInfo) {
    }

    @Override
    public void onNaviUpdate(Tts text) {
    }

    @Override
    public void onNaviStarted() {
    }

    @Override
    public void onNaviPaused() {
    }

    @Override
    public void onNaviResumed() {
    }

    @Override
    public void onNaviStopped() {
    }

    @Override
    public void onNaviError(@NonNull NaviError errorInfo) {
    }

    @Override
    public void onNaviMessage(@Nullable NaviMessage info) {
    }

    @Override
    public void onNaviHint(NaviVectorCrossGuideInfo2 naviVectorInfo) {
    }

    @Override
    public void onNaviAlert(@NonNull NaviMapLocation location) {
    }

    /**
     * Takes the map SDK's LatLng, imported here, not the qcs map model's LatLng used by the
     * on-road controllers.
     */
    @Override
    public void onRouteLocated(List<LatLng> locs) {
    }

    @Override
    public void onGpsTypeChanged(GpsType gpsType) {
    }

    @Override
    public void onRouteDataStatusChanged(int status) {
    }

    @Override
    public void onRerouteCauseChanged(int reroutingCause) {
    }

    @Override
    public void onRerouteStarted() {
    }

    @Override
    public void onTrafficUpdated(int trafficStatus) {
    }

    @Override
    public void onSpeedChanged(int speed) {
    }

    /**
     * Lane changes are ignored, like the other events after onNaviFinished.
     */
    @Override
    public void onLaneInfoChanged(int laneType) {
    }
}
