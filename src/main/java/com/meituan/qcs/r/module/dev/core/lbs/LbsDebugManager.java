/*
 * Eagerly created singleton that owns the location debug store and the mock location source built
 * over it. Both are made in the constructor from AppContext's application context, so AppContext
 * must be ready before this class is first touched. setMockEnabled is where the source changes: it
 * starts or stops the mock and moves the shared location switcher between the "mock" and "tc"
 * providers.
 */
package com.meituan.qcs.r.module.dev.core.lbs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.location.switchh.SwitchLocationProvider;
import com.meituan.qcs.r.location.SwitchLocationManager;
import com.meituan.qcs.rider.module.config.VendorStrategyManager;
import com.meituan.qcs.r.module.toolkit.AppContext;

public class LbsDebugManager {

    private static final LbsDebugManager INSTANCE_HOLDER = new LbsDebugManager();

    private final LbsDebugStore store;

    private final LocationMock mockProvider;

    public static LbsDebugManager getInstance() {
        return INSTANCE_HOLDER;
    }

    private LbsDebugManager() {
        store = new LbsDebugStore(AppContext.getContext().getApplicationContext());
        mockProvider = new LocationMock(AppContext.getContext().getApplicationContext(), store);
    }

    /**
     * Any non-empty saved mock info resumes mocking; with none saved, it switches back to the "tc"
     * provider.
     */
    public void restoreMockState(Context context) {
        setMockEnabled(context, !TextUtils.isEmpty(store.getMockLocInfo()));
    }

    /**
     * The context argument is not read; the value comes straight from the store.
     */
    public int getMapSdk(Context context) {
        return store.getMapSdk();
    }

    public rx.Observable<Integer> observeMapSdk(Context context) {
        return store.observeMapSdk();
    }

    public int getLocSdk(Context context) {
        return store.getLocSdk();
    }

    @NonNull
    public LocationMock getMockProvider(Context context) {
        return mockProvider;
    }

    /**
     * On each enable, the mock provider is registered with the switcher before the switch to it.
     * Location updates are requested on the mock in both directions.
     */
    public void setMockEnabled(Context context, boolean enable) {
        if (enable) {
            mockProvider.startMockSinglePoint(null, -1);
        } else {
            mockProvider.stopMock();
        }
        SwitchLocationProvider switchProvider = SwitchLocationManager.getInstance(context).getSwitchProvider();
        if (enable) {
            switchProvider.addProvider(mockProvider.getLocationProvider());
            switchProvider.switchTo("mock");
        } else {
            int locSdk = store.getLocSdk();
            if (locSdk <= 0) {
                locSdk = VendorStrategyManager.getInstance().getVendorStrategy();
            }
            switchProvider.switchTo("tc");
        }
        mockProvider.requestLocationUpdates();
    }

    public LbsDebugStore getStore() {
        return store;
    }
}
