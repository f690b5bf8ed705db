package com.meituan.qcs.r.android.lbs;

import android.app.Application;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.rider.module.config.VendorStrategyManager;

/**
 * Picks the location provider from the navigation vendor strategy (1 Tencent, 8 Meituan, the
 * values that LocationService names) and starts the location client with the app's foreground.
 */
public final class LbsInitializer {

    private LbsInitializer() {
    }

    public static void init(Application application) {
        LocationClient.initContext(application);
        LocationService.setProviderType(VendorStrategyManager.getInstance().getVendorStrategy());
    }
}
