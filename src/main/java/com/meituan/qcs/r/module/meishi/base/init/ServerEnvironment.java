/*
 * Keeps the module's environment code and its EnvConfig, and exposes the matching service hosts
 * through HostConfig's static fields. setEnvironment maps 1 to test hosts, 2 to staging hosts and
 * any other value to online hosts, overwriting qcssHost and dacheHost. Classes such as
 * FuncMenuLauncher read those fields when they build URLs. init stores the config and starts
 * HornConfig with a provider that forwards to it. Call setEnvironment before init, because the
 * debug flag is read when HornConfig initializes and HornConfig ignores later init calls.
 */
package com.meituan.qcs.r.module.meishi.base.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.meishi.base.horn.HornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServerEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs; getConfig returns it as stored.
     */
    private static EnvConfig config;
    /**
     * Stays 0 until setEnvironment is called, and 0 counts as debug in isDebugMode because 0 <= 2.
     */
    private static int environment;

    /**
     * The public host fields start with online values, so online hosts are in effect until
     * setEnvironment picks another environment.
     */
    public static class HostConfig {
        /**
         * These codes match the cases in setEnvironment; 3 and any unknown value take the default
         * online branch.
         */
        private static final int TYPE_TEST = 1;
        private static final int TYPE_ST = 2;
        private static final int TYPE_ONLINE = 3;
        private static final String ENV_ONLINE = "https://api.example/";
        private static final String ENV_ST = "http://api.staging.example/";
        private static final String ENV_TEST = "http://test.example/";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static String dacheHost = "https://web.example/";
        private static final String dacheOnlineHost = "https://web.example/";
        private static final String dacheTestHost = "http://web.staging.example/";
        private static final String dacheEnvTestHost = "http://test.example/";
        public static String qcssHost = "https://api.example/";
    }

    public static int getEnvironment() {
        return environment;
    }

    /**
     * Leaves the hosts alone and only stores the config and starts HornConfig. A repeated call
     * replaces the stored config, but HornConfig keeps the provider from the first call.
     */
    public static void init(@NonNull Context context, @NonNull EnvConfig newConfig) {
        Object[] objArr = {context, newConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "39b100503ed291d4abff10bd74c65e19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "39b100503ed291d4abff10bd74c65e19");
            return;
        }
        config = newConfig;
        registerHornConfig(context, newConfig);
    }

    public static EnvConfig getConfig() {
        return config;
    }

    /**
     * The raw value is stored even when it matches no case; for example, 5 is kept as 5 yet
     * selects the online hosts.
     */
    public static void setEnvironment(int newEnvironment) {
        Object[] objArr = {new Integer(newEnvironment)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dba138cb060dc61a07c6c6cc908d75ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dba138cb060dc61a07c6c6cc908d75ca");
            return;
        }
        environment = newEnvironment;
        // Both hosts are reassigned in each branch, so qcssHost and dacheHost change together.
        switch (newEnvironment) {
            case 1:
                HostConfig.qcssHost = "http://test.example/";
                HostConfig.dacheHost = "http://test.example/";
                return;
            case 2:
                HostConfig.qcssHost = "http://api.staging.example/";
                HostConfig.dacheHost = "http://web.staging.example/";
                return;
            default:
                HostConfig.qcssHost = "https://api.example/";
                HostConfig.dacheHost = "https://web.example/";
                return;
        }
    }

    /**
     * Adapts EnvConfig to HornConfig's provider. Each getter reads envConfig when it is called
     * rather than copying values now, and no load callback is passed.
     */
    private static void registerHornConfig(Context context, final EnvConfig envConfig) {
        Object[] objArr = {context, envConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "03813a9851065efc200f84cf8b67fff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "03813a9851065efc200f84cf8b67fff0");
        } else {
            HornConfig.init(context, new HornConfig.DeviceInfoProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.qcs.r.module.meishi.base.horn.HornConfig.DeviceInfoProvider
                public String getRegisterCityId() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66cb4a5e2455c2efb8e7faf8a57423f6", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66cb4a5e2455c2efb8e7faf8a57423f6") : envConfig.getCityId();
                }

                @Override // com.meituan.qcs.r.module.meishi.base.horn.HornConfig.DeviceInfoProvider
                public String getMtId() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "646e8b734fd0e9e21ca5cd55616083d8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "646e8b734fd0e9e21ca5cd55616083d8") : envConfig.getMtId();
                }

                @Override // com.meituan.qcs.r.module.meishi.base.horn.HornConfig.DeviceInfoProvider
                public String getVendor() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ae09797e0be92237954c2e4640168f7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ae09797e0be92237954c2e4640168f7") : envConfig.getVendor();
                }

                @Override // com.meituan.qcs.r.module.meishi.base.horn.HornConfig.DeviceInfoProvider
                public String getDeviceId() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69f3872acbe4b1baf930ad86c0830cac", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69f3872acbe4b1baf930ad86c0830cac") : envConfig.getDeviceId();
                }

                @Override // com.meituan.qcs.r.module.meishi.base.horn.HornConfig.DeviceInfoProvider
                public boolean isDebugMode() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0456a8f349f6779eb1649b5e11af2fc8", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0456a8f349f6779eb1649b5e11af2fc8")).booleanValue() : ServerEnvironment.getEnvironment() <= 2;
                }
            }, null);
        }
    }
}
