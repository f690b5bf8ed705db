/*
 * Decides which navigation vendor strategy is in effect and keeps it in switchConfig.count. The
 * value comes from the IConfigHook if it supplies a valid strategy, otherwise from values saved in
 * PreferenceStore, picked by a saved flag taken from the Horn config. refresh stores the chosen
 * value and subscribes to HornConfigManager, whose updates are saved for later calls and, when the
 * API path is off, applied at once. Only 1 and 8 count as valid, and anything else falls back to
 * 1.
 */
package com.meituan.qcs.rider.module.config;

import android.support.annotation.NonNull;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.config.model.SwitchConfig;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

/**
 * 导航SDK方案管理类。
 */
public class VendorStrategyManager {
    public static ChangeQuickRedirect patchRedirect;
    private static final String CURRENT_VENDOR_STRATEGY_CACHE_KEY = "currentVendorStrategyLocalCache";
    private static final String API_VENDOR_STRATEGY_CACHE_KEY = "apiVendorStrategyLocalCache";
    private static final String HORN_USE_API_CACHE_KEY = "hornUseApiLocalCache";
    private static final String HORN_VENDOR_STRATEGY_CACHE_KEY = "hornVendorStrategyLocalCache";
    private static final String LOG_TAG = "getVendorStrategyNative";
    private SwitchConfig switchConfig;
    /**
     * Looked up once in the constructor and checked for null before each use.
     */
    private IConfigHook configHook;

    private VendorStrategyManager() {
        switchConfig = new SwitchConfig();
        configHook = ServiceLocator.getDefaultService(IConfigHook.class);
    }

    public static VendorStrategyManager getInstance() {
        return VendorStrategyManagerHolder.getInstance();
    }

    /**
     * 静态内部类持有单例，由类加载保证线程安全
     */
    private static final class VendorStrategyManagerHolder {
        private static VendorStrategyManager INSTANCE = new VendorStrategyManager();

        static VendorStrategyManager getInstance() {
            return INSTANCE;
        }
    }

    @NonNull
    public synchronized SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    /**
     * 刷新导航方案配置，并监听Horn配置变化
     */
    public void refresh() {
        // Sets the count on the shared SwitchConfig object in place, so anyone holding the result
        // of getSwitchConfig sees the new value.
        switchConfig.count = getVendorStrategy();
        PreferenceStore.getDefault().putLong(CURRENT_VENDOR_STRATEGY_CACHE_KEY, switchConfig.count);

        observeHornConfig();
    }

    public int getVendorStrategy() {
        // A hook value counts only if it is valid: 8 is returned directly, while 3 falls through
        // to the saved values.
        if (configHook != null && isValidStrategy(configHook.getVendorStrategy())) {
            CarrierLogger.logEventDefault(LOG_TAG, "use_mock", "vendorStrategy=" + configHook.getVendorStrategy());
            return configHook.getVendorStrategy();
        }
        int vendorStrategy = 1;
        // The flag defaults to true, so before any Horn update has been saved the API-supplied
        // value is read; both saved strategies default to 1.
        if (PreferenceStore.getDefault().getBoolean(HORN_USE_API_CACHE_KEY, true)) {
            vendorStrategy = (int) PreferenceStore.getDefault().getLong(API_VENDOR_STRATEGY_CACHE_KEY, 1);
            CarrierLogger.logEventDefault(LOG_TAG, "use_rapi", "vendorStrategy=" + vendorStrategy);
        } else {
            vendorStrategy = (int) PreferenceStore.getDefault().getLong(HORN_VENDOR_STRATEGY_CACHE_KEY, 1);
            CarrierLogger.logEventDefault(LOG_TAG, "use_horn", "vendorStrategy=" + vendorStrategy);
        }
        // Example: a saved horn value of 5 is rejected here and 1 is returned.
        return isValidStrategy(vendorStrategy) ? vendorStrategy : 1;
    }

    private void observeHornConfig() {
        HornConfigManager.getInstance().observeConfig().subscribe(new Subscriber<GlobalConfig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GlobalConfig config) {
                applyConfig(config);
            }

            void applyConfig(GlobalConfig config) {
                // When Horn says to use the API navigation type, the live count is left unchanged.
                if (!config.useApiNavType) {
                    switchConfig.count = isValidStrategy(config.vendorStrategy) ? config.vendorStrategy : 1;
                }
                // Stores the raw Horn values, even an invalid strategy; validation happens when
                // getVendorStrategy reads them back.
                PreferenceStore.getDefault().putLong(HORN_VENDOR_STRATEGY_CACHE_KEY, config.vendorStrategy);
                PreferenceStore.getDefault().putBoolean(HORN_USE_API_CACHE_KEY, config.useApiNavType);
            }
        });
    }

    public static boolean isValidStrategy(int vendorStrategy) {
        return vendorStrategy == 8 || vendorStrategy == 1;
    }
}
