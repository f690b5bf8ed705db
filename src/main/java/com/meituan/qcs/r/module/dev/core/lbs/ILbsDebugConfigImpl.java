/*
 * Implements the location debug contract by forwarding each getter and setter to the store held by
 * the LbsDebugManager singleton, so all callers share one preferences file and one set of Rx
 * subjects. applyMockLocation holds the logic. If the store says mocking is off, it first switches
 * the location source to the mock provider. It then starts a single-point or route mock, or stops
 * mocking, depending on the request type, and reports outcomes through toasts on the foreground
 * activity.
 */
package com.meituan.qcs.r.module.dev.core.lbs;

import android.app.Activity;

import com.meituan.android.qcs.location.assistant.mock.AstLocation;
import com.meituan.qcs.r.module.dev.api.ILbsDebugConfig;
import com.meituan.qcs.r.module.dev.api.bean.MockLocData;
import com.meituan.qcs.r.module.dev.api.bean.MockLocation;
import com.meituan.qcs.r.module.dev.api.bean.MockLocationType;
import com.meituan.qcs.r.module.dev.core.LatLng;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ILbsDebugConfigImpl implements ILbsDebugConfig {

    /**
     * These provider names are copied into AstLocation; any provider other than network becomes
     * gps.
     */
    private static final String PROVIDER_GPS = "gps";
    private static final String PROVIDER_NETWORK = "network";

    @Override
    public int getMapSdk() {
        return LbsDebugManager.getInstance().getStore().getMapSdk();
    }

    @Override
    public rx.Observable<Integer> observeMapSdk() {
        return LbsDebugManager.getInstance().getStore().observeMapSdk();
    }

    @Override
    public int getLocSdk() {
        return LbsDebugManager.getInstance().getStore().getLocSdk();
    }

    @Override
    public rx.Observable<Integer> observeLocSdk() {
        return LbsDebugManager.getInstance().getStore().observeLocSdk();
    }

    @Override
    public String getMockLocInfo() {
        return LbsDebugManager.getInstance().getStore().getMockLocInfo();
    }

    @Override
    public void setMockLocInfo(String info) {
        LbsDebugManager.getInstance().getStore().setMockLocInfo(info);
    }

    @Override
    public void setMapSdk(int sdk) {
        LbsDebugManager.getInstance().getStore().setMapSdk(sdk);
    }

    @Override
    public void setLocSdk(int sdk) {
        LbsDebugManager.getInstance().getStore().setLocSdk(sdk);
    }

    @Override
    public String getMockNaviConfig() {
        return LbsDebugManager.getInstance().getStore().getMockNaviConfig();
    }

    @Override
    public void setMockNaviConfig(String config) {
        LbsDebugManager.getInstance().getStore().setMockNaviConfig(config);
    }

    @Override
    public void applyMockLocation(MockLocData data) {
        // A null request returns before any state changes, so mocking is not switched on.
        if (data == null) {
            return;
        }
        LocationMock mock = LbsDebugManager.getInstance().getMockProvider(AppContext.getContext());
        LbsDebugStore store = LbsDebugManager.getInstance().getStore();
        List<MockLocation> locations = data.mockLocations;

        //开始模拟
        if (!store.isMockLocEnabled()) {
            // Persists the flag first so later calls skip this block, then turns on the mock
            // source through the manager, which starts a single-point mock with no point and
            // switches the location provider to it.
            store.setMockLocEnabled(true);
            LbsDebugManager.getInstance().setMockEnabled(AppContext.getContext(), true);
        }

        // fromValue maps unknown codes to STOP; every type except MOCK_SINGLE_POINT, including
        // MOCK_FAILED, takes the default branch and stops mocking.
        switch (MockLocationType.fromValue(data.mockType)) {
            case MOCK_SINGLE_POINT:
                // An empty or missing list shows a failure toast and returns, leaving mocking
                // enabled from the step above.
                if (null == locations || locations.isEmpty()) {
                    showToast("开始模拟定位失败");
                    return;
                }
                // Exactly one point means a fixed position: horizontalAccuracy is narrowed to
                // float and randomOffset is passed to the mock. Two or more points become a route
                // that keeps only latitude and longitude.
                if (1 == locations.size()) {
                    MockLocation ml = locations.get(0);
                    AstLocation l = new AstLocation();
                    l.latitude = ml.latitude;
                    l.longitude = ml.longitude;
                    l.accuracy = (float) ml.horizontalAccuracy;
                    if (ml.provider != null && ml.provider.equalsIgnoreCase(PROVIDER_NETWORK)) {
                        l.provider = PROVIDER_NETWORK;
                    } else {
                        l.provider = PROVIDER_GPS;
                    }
                    l.coordSys = 2;
                    mock.startMockSinglePoint(l, ml.randomOffset);
                } else {
                    List<LatLng> latLngs = new ArrayList<>();
                    for (MockLocation item : locations) {
                        latLngs.add(new LatLng(item.latitude, item.longitude));
                    }
                    mock.startMockLine(latLngs);
                    showToast("当前正在模拟路线点");
                }
                break;
            default:
                LbsDebugManager.getInstance().setMockEnabled(AppContext.getContext(), false);
                showToast("停止模拟定位");
        }
    }

    /**
     * Shows the toast only when a foreground activity exists and is not finishing; otherwise the
     * message is dropped.
     */
    private void showToast(String text) {
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        if (null != activity && !activity.isFinishing()) {
            ToastHelper.showEmphasize(activity, text);
        }
    }

}
