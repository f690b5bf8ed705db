/*
 * Gives ConfigInitializer the app, user, city and device parameters it asks for, and triggers
 * network refreshes of that config. init registers an anonymous ConfigParams. The user-dependent
 * getters read UserManagerImpl and LocationManager at each call instead of capturing values at
 * init, while fixed strings identify the app. The ROM name is looked up lazily and cached in the
 * static romChannel, which starts as "unknown". refreshConfig asks HornConfigManager for a network
 * fetch, and DriverListenerInitiator calls it whenever the driver id changes.
 */
package com.meituan.qcs.r.android.horn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.RomUtils;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.android.task.ThreadPools;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.rider.module.config.ConfigInitializer;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

public class ConfigInitiator {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * This is the shared cache for resolveRomChannel, where "unknown" means not yet resolved.
     * setRomChannel can also fill it from elsewhere.
     */
    private static String romChannel = "unknown";

    public static String getRomChannel() {
        return romChannel;
    }

    /**
     * It returns its argument so a caller can store and use the value in one expression. Nothing
     * is checked, so storing "unknown" again leads to a fresh lookup on the next read.
     */
    public static String setRomChannel(String resolveRomChannel) {
        romChannel = resolveRomChannel;
        return resolveRomChannel;
    }

    public static void init(final Context context) {
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e704679f6f0036baa39a62cc90168135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e704679f6f0036baa39a62cc90168135");
            return;
        }
        // The anonymous params object keeps the context passed to init, and getContext returns it.
        ConfigInitializer.init(new ConfigInitializer.ConfigParams() {

            public static ChangeQuickRedirect patchRedirect;

            @NonNull
            @Override
            public Context getContext() {
                return context;
            }

            @NonNull
            @Override
            public String getUserId() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "dc474d6f9ce73eacb1528f647b76218d", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "dc474d6f9ce73eacb1528f647b76218d");
                }
                // The profile is read at call time, so a user change after init shows up on the
                // next call.
                return UserManagerImpl.getInstance().getUserProfile().getUserId();
            }

            @NonNull
            @Override
            public String getMtId() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "be8a389639dd321e52f67205bd080974", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "be8a389639dd321e52f67205bd080974");
                }
                return UserManagerImpl.getInstance().getUserInfo().getMtId();
            }

            @NonNull
            @Override
            public String getCityId() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "60835a1a726492eb1650a00bebc24575", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "60835a1a726492eb1650a00bebc24575");
                }
                // When getCity returns null, the id falls back to "0" and the miss is logged under
                // the MApplication tag. For example, with no cached city the config request
                // carries city "0".
                CityInfo city = LocationManager.getInstance().getCity();
                if (city != null) {
                    return city.getCityId();
                }
                Logger.debug("MApplication", "ConfigInitiator: CacheCityInfo is null");
                return "0";
            }

            @NonNull
            @Override
            public String getAppVersion() {
                return "2.8.41";
            }

            @NonNull
            @Override
            public String getAppKey() {
                // The CONFIG_NAME constant, "qcsr_all", serves as the app key.
                return ConfigInitiator.CONFIG_NAME;
            }

            @NonNull
            @Override
            public String getAppType() {
                return "taxi";
            }

            // Unlike the other getters this one is not marked @NonNull; the value comes from
            // resolveRomChannel and may be whatever RomUtils returned
            @Override
            public String getRomVersion() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "73c2c28f8464c8e9c09ff74a9572caab", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "73c2c28f8464c8e9c09ff74a9572caab");
                }
                return resolveRomChannel();
            }

            @NonNull
            @Override
            public String getVendor() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "ff88263cabf64b7ff4e2ddc17ed9a037", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ff88263cabf64b7ff4e2ddc17ed9a037");
                }
                // The vendor from the user info is converted to text with String.valueOf.
                return String.valueOf(UserManagerImpl.getInstance().getUserInfo().getVendor());
            }

            @NonNull
            @Override
            public String getAppSecret() {
                return "common/config/androidForTaxi";
            }

            @NonNull
            @Override
            public ExecutorService getExecutor() {
                // Work that the config module submits runs on the shared cached thread pool from
                // ThreadPools.
                return ThreadPools.cachedPool;
            }

            @NonNull
            @Override
            public boolean isDebugType() {
                return false;
            }

            // Resolves the ROM channel once and caches it
            private String resolveRomChannel() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "4c1ffd6e8781e1ff4eb19f57c482fdba", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "4c1ffd6e8781e1ff4eb19f57c482fdba");
                }
                // The ROM lookup runs only while the channel still reads "unknown". Once it holds
                // any other value, including null, since TextUtils.equals treats null as unequal,
                // it is never looked up again. Example: the first call stores the name from
                // RomUtils.getRomName, and later calls return it directly
                if (TextUtils.equals(ConfigInitiator.getRomChannel(), "unknown")) {
                    ConfigInitiator.setRomChannel(RomUtils.getRomName());
                }
                return ConfigInitiator.getRomChannel();
            }
        });
    }

    public static void refreshConfig(Context context) {
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "31ae5e2a9e0cd7330a6471b405fb0c76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "31ae5e2a9e0cd7330a6471b405fb0c76");
        } else {
            // This only triggers a network fetch through the config manager, and the context
            // argument is not read on this path.
            HornConfigManager.getInstance().fetchNetConfig();
        }
    }

    /**
     * getAppKey in the params built by init also returns this value.
     */
    public static final String CONFIG_NAME = "qcsr_all";
}
