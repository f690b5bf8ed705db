/*
 * Supplies the configuration module with a fixed app key and config path, the cached city id, the
 * current driver id, a shared executor and the application context. City and driver ids are read
 * on each call from LocationManager and the service locator, so they follow whatever those hold at
 * that moment. Apart from the two constant methods and getExecutor, each method first checks its
 * PatchProxy guard and uses the dispatched result when the guard reports support.
 */
package com.meituan.taxi.android.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.config.provider.IConfigProvider;
import com.meituan.qcs.r.module.toolkit.ThreadPools;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

public final class AppConfigProvider implements IConfigProvider {
    /**
     * Used by the PatchProxy guards in getCityId, getDriverId and getContext.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public AppConfigProvider(MApplication application) {
        this.application = application;
    }

    @Override
    @NonNull
    public final String getAppKey() {
        // Same key that UpdateConfigInfo.getAppKey returns.
        return "qcs_taxi";
    }

    @Override
    @NonNull
    public final String getConfigPath() {
        return "common/config/androidForTaxi";
    }

    @Override
    @NonNull
    public final String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2335bea6df61ff2e3b15adf54808140a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2335bea6df61ff2e3b15adf54808140a", new Class[0], String.class);
        }
        // getCity can yield null when no city is cached, which the branch below handles.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return cityInfo.getCityId();
        } else {
            // With no cached city, this returns "0", whereas AppSnifferEnvironment returns "" in the same
            // case.
            Logger.warn("MApplication", "ConfigInitiator: CacheCityInfo is null");
            return "0";
        }
    }

    @Override
    @NonNull
    public final String getDriverId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f09b264eaf6425e81f9f4575f05a5592", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f09b264eaf6425e81f9f4575f05a5592", new Class[0], String.class);
        }
        // A null service gives "" instead of an id; otherwise the id comes from whatever driver
        // info the manager holds at that moment.
        IDriverInfoManagerService driverInfoManagerService = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
        if (driverInfoManagerService != null) {
            return driverInfoManagerService.getDriverInfoManager().getDriverInfo().getDriverId();
        }
        return "";
    }

    @Override
    @NonNull
    public final ExecutorService getExecutor() {
        // Returns the shared pool, not a new one, so config work runs alongside other users of
        // ThreadPools.executor.
        return ThreadPools.executor;
    }

    @Override
    @NonNull
    public final Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac97e07e38c9b4b342676c91972798b7", 4611686018427387904L, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac97e07e38c9b4b342676c91972798b7", new Class[0], Context.class);
        }
        // Reads the static application context instead of the application field held by this
        // object.
        return MApplication.getStaticContext();
    }
}
