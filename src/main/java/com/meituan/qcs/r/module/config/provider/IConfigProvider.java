package com.meituan.qcs.r.module.config.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;

/**
 * What the host hands the config module: the config's key and path, the city and driver it is
 * asked for, the executor it loads on and the application context.
 */
public interface IConfigProvider {
    @NonNull
    String getAppKey();

    @NonNull
    String getConfigPath();

    @NonNull
    String getCityId();

    @NonNull
    String getDriverId();

    @NonNull
    ExecutorService getExecutor();

    @NonNull
    Context getContext();
}
