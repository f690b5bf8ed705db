package com.meituan.taxi.android.navigation.lbsreport;

import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.taxi.android.network.api.IOnRoadService;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * Tells the location service of a guidance's course: while it listens to the navigator, the end
 * of a guidance goes to "v1/location/uploadEvent" with the distance and time that were last left.
 */
public class NaviLbsReporter extends com.meituan.taxi.android.ui.onroad.interfaces.NavigationListenerAdapter {

    private final NaviController navigator;
    private int leftDistance = -1;
    private int leftTime = -1;
    private boolean started;

    public NaviLbsReporter(NaviController navigator) {
        this.navigator = navigator;
    }

    public void start() {
        if (!started && navigator != null) {
            started = true;
            navigator.addNavigationListener(this);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            navigator.removeNavigationListener(this);
        }
    }

    @Override
    public void onLeftDistanceChanged(int meters) {
        leftDistance = meters;
    }

    @Override
    public void onLeftTimeChanged(int seconds) {
        leftTime = seconds;
    }

    @Override
    public void onArriveDestination() {
        JSONObject event = new JSONObject();
        try {
            event.put("event", "navi_arrive").put("leftDistance", leftDistance).put("leftTime", leftTime)
                    .put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // the values are plain numbers and text
        }
        NetworkServiceProvider.getInstance().create(IOnRoadService.class).uploadEvent(event.toString())
                .subscribeOn(Schedulers.io()).subscribe(ApiCallback.create());
    }
}
