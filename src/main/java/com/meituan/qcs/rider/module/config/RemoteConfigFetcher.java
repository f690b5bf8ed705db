/*
 * Supplies the app's DriverConfig from three sources: the copy saved in preferences, a network
 * fetch, and JSON passed in by callers. Saving goes through cacheConfig, which needs params from
 * setParams to reach preferences, while handleResponse updates the in-memory copy and pushes it to
 * a BehaviorSubject so observers receive the latest config. On construction the singleton reads
 * the saved copy on an IO thread and emits it, and fetchRemote later replaces it once the server
 * answers. getConfig gives a synchronous view and loads from preferences on first use.
 */
package com.meituan.qcs.rider.module.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.config.model.DriverConfig;
import com.meituan.qcs.r.module.config.service.ICommonConfigService;
import com.meituan.qcs.r.module.config.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;

import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

/**
 * 远程配置获取类，通过网络接口获取远程配置并缓存到本地
 */

public class RemoteConfigFetcher {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "RemoteConfigFetcher";

    private static final String COMMON_CONFIG_CACHE_KEY = "common_config";

    /**
     * Kept so fetchRemote can tell whether an earlier request is still subscribed.
     */
    private Subscription subscription;
    /**
     * A BehaviorSubject replays the latest config to each new subscriber, so observers that
     * subscribe late still get the current value.
     */
    private rx.subjects.BehaviorSubject<DriverConfig> subject;
    /**
     * Volatile because it is written on both the IO thread (initial cache read) and the main
     * thread (fetch responses), and read from any caller.
     */
    private volatile DriverConfig cachedConfig;

    private ConfigInitializer.ConfigParams params;

    private RemoteConfigFetcher() {
        subject = rx.subjects.BehaviorSubject.create();
        initSubject();
    }

    public static RemoteConfigFetcher getInstance() {
        return RemoteConfigFetcherHolder.getInstance();
    }

    private static final class RemoteConfigFetcherHolder {
        /**
         * Created when the holder class is first loaded, on the first getInstance call, which also
         * starts the background cache read.
         */
        private static RemoteConfigFetcher INSTANCE = new RemoteConfigFetcher();

        static RemoteConfigFetcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 设置参数
     */
    public void setParams(@NonNull ConfigInitializer.ConfigParams params) {
        this.params = params;
    }

    @NonNull
    public DriverConfig getConfig() {
        // Falls back to preferences while no config is held; readCachedConfig always returns an
        // object, falling back to a new DriverConfig.
        if (cachedConfig == null) {
            cachedConfig = readCachedConfig();
        }
        return cachedConfig;
    }

    /**
     * 获取远程配置
     */
    public void fetchRemote() {
        // Skips while an earlier request is still subscribed, so repeated calls don't start
        // duplicate requests.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // The app secret and the preferences context both come from params, so nothing is fetched
        // before setParams.
        if (params==null){
            return;
        }
        subscription = NetworkServiceSingleton.getInstance().create(ICommonConfigService.class)
                .getConfig(params.getAppSecret())
                .onBackpressureBuffer()
                .flatMap(new Func1<DriverConfig, rx.Observable<DriverConfig>>() {
                    @Override
                    public rx.Observable<DriverConfig> call(DriverConfig driverConfig) {
                        // Saving is requested here, on the IO scheduler before the hop to the main
                        // thread, so it happens before observers see the config.
                        cacheConfig(driverConfig);
                        return rx.Observable.just(driverConfig);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DriverConfig>() {
                    @Override
                    public void onResponse(@NonNull DriverConfig driverConfig) {
                        handleResponse(driverConfig);
                    }

                    // Failures are dropped; the in-memory and saved config stay as they were.
                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        // ignore
                    }
                });
    }

    /**
     * A config handed over as JSON (the Flutter side's appConfigUpdate): saved and emitted like a
     * fetched one.
     */
    public void setConfig(String json) {
        // Malformed JSON makes Gson throw, which is not caught here, so nothing is saved or
        // emitted in that case.
        DriverConfig config = GsonProvider.getGson().fromJson(json, DriverConfig.class);
        cacheConfig(config);
        handleResponse(config);
    }

    public rx.Observable<DriverConfig> getConfigObservable() {
        return subject.asObservable().onBackpressureBuffer();
    }

    private void cacheConfig(DriverConfig config) {
        // Without params there is no context to reach preferences, so the config stays only in
        // memory.
        if (params==null){
            return;
        }
        String configJson = GsonProvider.getGson().toJson(config);
        PreferenceHelper.getInstance(params.getContext()).putString(COMMON_CONFIG_CACHE_KEY, configJson, params.getExecutor());
    }

    private void handleResponse(DriverConfig config) {
        // A null config is ignored, so neither cachedConfig nor the subject is given null here.
        if (config != null) {
            cachedConfig = config;
            subject.onNext(config);
        }
    }

    /**
     * 获取本地配置缓存，如果没有会返回新对象
     *
     * @return 缓存的配置
     */
    private DriverConfig readCachedConfig() {
        String configStr=null;
        if (params!=null) {
            configStr = PreferenceHelper.getInstance(params.getContext()).getString(COMMON_CONFIG_CACHE_KEY, null);
        }
        DriverConfig config = null;
        if (!TextUtils.isEmpty(configStr)) {
            try {
                config = GsonProvider.getGson().fromJson(configStr, DriverConfig.class);

            } catch (Exception e) {
                config = null;//本地缓存如果处理有问题，导致异常，此时应该被丢弃
            }
        }
        // A missing, empty or unreadable cache all end in a default DriverConfig.
        if (config == null) {
            config = new DriverConfig();
        }
        return config;
    }

    private void initSubject() {
        // Reads the saved copy and emits it once so subject subscribers get a value before any
        // network answer arrives.
        rx.Observable.create(new rx.Observable.OnSubscribe<DriverConfig>() {
            @Override
            public void call(Subscriber<? super DriverConfig> subscriber) {
                try {
                    subscriber.onNext(readCachedConfig());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DriverConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DriverConfig config) {
                        handleResponse(config);
                    }
                });
    }

    /**
     * 同步配置，支持传入json字符串，根据json字符串初始化Config，然后刷新缓存
     */
    public void syncFromFlutter(String initConfig) {
        if (!TextUtils.isEmpty(initConfig)) {
            try {
                // Updates only the in-memory copy; unlike setConfig it pushes nothing to the
                // subject, so observers aren't notified. On a parse failure the error is logged
                // and the previous cachedConfig is kept.
                cachedConfig = GsonProvider.getGson().fromJson(initConfig, DriverConfig.class);
            } catch (Exception e) {
                Logger.error(TAG, "syncDataFromFlutter ERROR:" + e.getMessage());
            }
        }
        // Runs even when initConfig is empty, re-saving whatever cachedConfig currently holds.
        cacheConfig(cachedConfig);
    }
}
