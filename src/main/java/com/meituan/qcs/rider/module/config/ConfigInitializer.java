/*
 * Starts the config layer in one static call. It hands the same ConfigParams to the Horn config
 * manager and to the remote fetcher, starts the remote fetch, sets up the preference helper with
 * the params' context, and then refreshes the vendor strategy. ConfigParams is what the caller
 * must supply: context, executor, identity, app and device values.
 */
package com.meituan.qcs.rider.module.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.config.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

public class ConfigInitializer {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * HornConfigManager.init starts the network and cache fetches at once, so configParams must
     * already return usable values. VendorStrategyManager is started last, after the config
     * sources and preferences are set up.
     */
    public static void init(@NonNull ConfigParams configParams) {
        if (PatchProxy.isSupport(new Object[]{configParams}, null, patchRedirect, true, "ded6520fa00cc7facd7ac33ed2164972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configParams}, null, patchRedirect, true, "ded6520fa00cc7facd7ac33ed2164972");
            return;
        }
        // init HornConfigManager
        HornConfigManager.getInstance()
                .init(configParams);
        // init RemoteConfigFetcher
        RemoteConfigFetcher.getInstance()
                .setParams(configParams);
        // Runs after setParams, so the fetch can already read the params.
        RemoteConfigFetcher.getInstance().fetchRemote();
        // init PreferenceHelper
        PreferenceHelper.init(configParams.getContext());

        VendorStrategyManager.getInstance()
                .refresh();
    }

    /**
     * The getters are called by consumers when they need a value; HornConfigManager keeps this
     * object and calls the identity getters each time it builds its registration map.
     */
    public interface ConfigParams {

        @NonNull
        ExecutorService getExecutor();

        @NonNull
        Context getContext();

        @NonNull
        String getCityId();

        @NonNull
        String getUserId();

        @NonNull
        String getMtId();

        @NonNull
        String getVendor();

        @NonNull
        String getAppType();

        @NonNull
        String getAppVersion();


        @NonNull
        String getAppKey();

        @NonNull
        String getAppSecret();

        @NonNull
        boolean isDebugType();

        String getRomVersion();
    }
}
