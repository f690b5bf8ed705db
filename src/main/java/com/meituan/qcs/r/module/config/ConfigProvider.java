package com.meituan.qcs.r.module.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.r.module.config.model.AppConfig;
import com.meituan.qcs.r.module.config.model.Operator;
import com.meituan.qcs.r.module.config.provider.IConfigProvider;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Holds the app config. It starts from the cached value of the host's config path, takes each
 * value that the remote config delivers for the host's city and driver, and hands every value on.
 */
public final class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    private final Gson gson = new Gson();
    private final BehaviorSubject<AppConfig> subject = BehaviorSubject.create(new AppConfig());

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    void start(IConfigProvider provider) {
        String type = provider.getAppKey() + "_" + provider.getConfigPath();
        apply(Horn.accessCache(type));
        Map<String, Object> query = new HashMap<>();
        query.put("cityId", provider.getCityId());
        query.put("driverId", provider.getDriverId());
        Horn.register(type, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (enable) {
                    apply(result);
                }
            }
        }, query);
    }

    private void apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            AppConfig config = gson.fromJson(json, AppConfig.class);
            if (config != null) {
                subject.onNext(config);
            }
        } catch (JsonParseException e) {
            // a malformed value leaves the last config in place
        }
    }

    public AppConfig getConfig() {
        return subject.getValue();
    }

    public Observable<AppConfig> observeConfig() {
        return subject;
    }

    /** The operator switches of each config that observeConfig hands on. */
    public Observable<Operator> observeOperator() {
        return subject.map(config -> config.operator);
    }
}
