/*
 * Sets up the developer settings module and can copy config changes into debug storage.
 * initDevSettings is annotated for the main thread. It passes DevManager the application, the
 * environment at ordinal 3, the key "qcsr_all", a DevInfoProvider and a list of two extra keys.
 * The provider's getters read the current user, location and package version on each call.
 * subscribeConfigChanges does nothing unless DevManager reports it is initialized, so it has
 * effect only after initDevSettings has run. Once subscribed, each config emission from
 * HornConfigManager causes its current params to be written as JSON into DebugConfig.
 */
package com.meituan.qcs.r.android.dev;

import android.app.Application;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

import rx.Subscriber;

public class DevInitializer {
    public static ChangeQuickRedirect patchRedirect;

    @MainThread
    public static void initDevSettings(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "149f41d7a35e8e17156994a6e91fffbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "149f41d7a35e8e17156994a6e91fffbe");
            return;
        }
        // The provider holds no state, and each getter reads the UserManagerImpl user, the
        // LocationManager city or the package info at call time, so the values follow login and
        // location changes.
        DevManager.getInstance().init(application, NetEnvironment.fromOrdinal(3), "qcsr_all", new com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider() { // from class: com.meituan.qcs.r.android.dev.DevInitializer.1
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider
            public String getMtId() {
                return UserManagerImpl.getInstance().getUser().getMtId();
            }

            @Override // com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider
            public String getVendor() {
                return UserManagerImpl.getInstance().getUser().getVendor();
            }

            @Nullable
            public String getToken() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "8ff0cfa325fefeef415e4eb00fae4b0b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "8ff0cfa325fefeef415e4eb00fae4b0b");
                }
                // Reads the token fresh on every call.
                return UserManagerImpl.getInstance().getUser().getToken();
            }

            @Override // com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider
            @Nullable
            public String getCityId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "c190ddcc1c94666fd1b77588b481a94d", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "c190ddcc1c94666fd1b77588b481a94d");
                }
                // A missing city is reported as the string "-1"; otherwise the city's own id
                // string is returned, and getCity is called a second time to fetch it.
                return LocationManager.getInstance().getCity() == null ? "-1" : LocationManager.getInstance().getCity().getCityId();
            }

            @Override // com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider
            @NonNull
            public String getAppType() {
                // App type is the fixed string "taxi".
                return "taxi";
            }

            @Override // com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider
            @NonNull
            public String getAppVersion() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "baf12f98cb065e86328a13dedf06fb96", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "baf12f98cb065e86328a13dedf06fb96");
                }
                return PackageUtils.getVersionName();
            }

            @Override // com.meituan.qcs.r.module.dev.HornConfigManager.DevInfoProvider
            @NonNull
            public String getUserId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "986884c679ef7d3e8c31f8b10d65030f", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "986884c679ef7d3e8c31f8b10d65030f");
                }
                return UserManagerImpl.getInstance().getUser().getUserId();
            }

            @NonNull
            public String getUserType() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "e0a384a3d07fb3d3c2719ba76ada88cf", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "e0a384a3d07fb3d3c2719ba76ada88cf");
                }
                // Whatever getUserType returns is turned into text with String.valueOf, so a value
                // of 2 becomes "2".
                return String.valueOf(UserManagerImpl.getInstance().getUser().getUserType());
            }
        }, Arrays.asList("qcs_meishi_dvr", "dynamicpriorityscript1"));
    }

    public static void subscribeConfigChanges() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41a90209e8686aa08b7e831f531b205c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41a90209e8686aa08b7e831f531b205c");
        } else if (DevManager.getInstance().isInitialized()) {
            // The raw Subscriber receives each item as an Object, and onNext casts it to
            // GlobalConfig, so an item of any other type would throw ClassCastException.
            HornConfigManager.getInstance().observeConfig().subscribe(new Subscriber() { // from class: com.meituan.qcs.r.android.dev.DevInitializer.2
                public static ChangeQuickRedirect patchRedirect;

                // Completion and errors are ignored; after onError the subscription ends and no
                // later configs are stored.
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable th) {
                }

                public void persistConfig(GlobalConfig globalConfig) {
                    Object[] objArr2 = {globalConfig};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "75748e0575095fa391caec8b5889b825", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "75748e0575095fa391caec8b5889b825");
                        return;
                    }
                    // The emitted GlobalConfig is not read; the JSON is built from
                    // HornConfigManager's current params, so each emission stores the whole
                    // parameter set.
                    String json = new Gson().toJson(HornConfigManager.getInstance().getParams());
                    DebugConfig.getInstance().setHornConfigString(json);
                }

                @Override
                public void onNext(Object obj) {
                    persistConfig((GlobalConfig) obj);
                }
            });
        }
    }
}
