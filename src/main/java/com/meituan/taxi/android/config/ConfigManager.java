package com.meituan.taxi.android.config;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.taxi.android.model.config.GlobalConfig;
import com.meituan.taxi.android.network.api.IConfigService;
import com.meituan.taxi.android.util.AppEventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The older screens' global config (common/config/androidForTaxi): the hotline and the drawer's
 * menu switches. loadGlobalConfig fetches it anew, keeps it and posts it on the app's event bus
 * for the screens that show it; getGlobalConfig is the one last fetched (null before).
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile GlobalConfig globalConfig;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void loadGlobalConfig() {
        NetworkServiceProvider.getInstance().getService(IConfigService.class).getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GlobalConfig>() {
                    @Override
                    public void onSuccess(GlobalConfig config) {
                        if (config != null) {
                            globalConfig = config;
                            AppEventBus.getInstance().post(config);
                        }
                    }
                });
    }
}
