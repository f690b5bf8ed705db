/*
 * Callback contract that receives the Tencent navigation SDK's events: off-route, rerouting start,
 * success and failure, waypoints, arrival, start, stop and voice broadcasts. It adds calls to
 * handle view attach and detach, register INavigationListener observers, set route config, car and
 * arrow icons, push navigation data, clear the route and report GPS signal changes.
 */
package com.meituan.qcs.android.navi.tencent;

import android.graphics.Bitmap;

import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.tencent.map.navi.TencentNaviCallback;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;

public interface TencentNaviListener extends TencentNaviCallback {

    void release();

    /**
     * 视图被依附时执行
     */
    void onViewAttached();

    /**
     * 视图被脱离时执行
     */
    void onViewDetached();

    /**
     * Observers are managed through this add and remove pair.
     */
    void addNavigationListener(INavigationListener listener);

    void removeNavigationListener(INavigationListener listener);

    void setRouteConfig(NaviMapLocation naviLocation);

    void setArrowIcon(Bitmap bitmap);

    void setCarIcon(Bitmap bitmap);

    void updateNavigationData(NavigationData navigationData);

    void clearRoute();

    void onGpsSignalChanged(int signal);

    /**
     * These overrides re-declare the SDK callbacks with the same signatures as
     * TencentNaviCallback.
     */
    @Override
    void onPassedWayPoint(int i);

    @Override
    void onOffRoute();

    @Override
    void onRecalculateRouteSuccess(int type, ArrayList<RouteData> routes);

    /**
     * A failure carries a reason code, a finer detail code and a message.
     */
    @Override
    void onRecalculateRouteFailure(int reason, int detailReason, String message);

    @Override
    void onRecalculateRouteStarted(int type);

    @Override
    void onArrivedDestination();

    @Override
    void onStartNavi();

    /**
     * Returns an int to the SDK for each broadcast; TencentNaviCallback defines what the value
     * means.
     */
    @Override
    int onVoiceBroadcast(NaviTts tts);

    @Override
    void onStopNavi();
}
