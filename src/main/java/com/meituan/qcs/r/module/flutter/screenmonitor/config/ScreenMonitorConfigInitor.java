package com.meituan.qcs.r.module.flutter.screenmonitor.config;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Entry for the screen monitor's Horn config: init hands the fetcher the driver's environment and
 * registers; register asks again (after a login or city change).
 */
public class ScreenMonitorConfigInitor {

    public interface IScreenConfigEnvironment {
        @NonNull
        String getCityId();

        @NonNull
        String getDriverId();

        @NonNull
        String getMtId();
    }

    public static void init(Context context, IScreenConfigEnvironment environment) {
        ScreenMonitorHornConfigFetcher.getInstance().init(context, environment);
    }

    public static void register() {
        ScreenMonitorHornConfigFetcher.getInstance().register();
    }
}
