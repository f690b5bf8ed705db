/*
 * Keeps the latest GlobalConfig parsed from Horn content and publishes each new one. init stores
 * the params, starts Horn, registers for network content and then reads the local cache. Cached
 * content is applied only until the first successful network callback sets configLoaded, so a late
 * cache answer cannot replace network data. Every applied content updates the statistics store,
 * replaces hornConfig under the object's lock and is pushed to a BehaviorSubject that
 * observeConfig exposes on the main thread.
 */
package com.meituan.qcs.rider.module.config;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.SpeedMeterUtils;
import com.meituan.qcs.rider.module.config.ConfigInitializer.ConfigParams;
import com.meituan.qcs.r.module.config.commands.CommandDispatcher;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * horn配置中心操作类
 */
public class HornConfigManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 渠道信息中apk hash的key
     */
    public static final String KEY_APK_HASH = "mthash";
    /**
     * Log tag for parse errors in parseConfig.
     */
    private static final String MODULE_NAME = "HornConfigFetcher";
    /**
     * 存储horn-config对象
     */
    private GlobalConfig hornConfig;
    /**
     * 是否已从网络加载过配置
     */
    private volatile boolean configLoaded;
    /**
     * horn配置的统计信息
     */
    private ConfigStore statistics;
    /**
     * 配置变更的通知
     */
    private rx.subjects.BehaviorSubject<GlobalConfig> hornSubject;

    /**
     * 接入参数
     */
    private ConfigParams configParams;

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, on the first
     * getInstance call, and JVM class initialization makes that creation happen once across
     * threads.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static HornConfigManager INSTANCE = new HornConfigManager();

        public SingletonHolder() {
        }

        public static HornConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Starts with a default GlobalConfig so getHornConfig has a value before any content arrives;
     * the subject starts empty, so observers receive nothing until the first parse.
     */
    private HornConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "95417ddfae72a36dd496d76f02446109", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "95417ddfae72a36dd496d76f02446109");
            return;
        }
        this.hornConfig = new GlobalConfig();
        this.statistics = new ConfigStore();
        this.hornSubject = rx.subjects.BehaviorSubject.create();
        this.configLoaded = false;
    }

    public static HornConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "24df92fcc39a3f1905f5273558e68bc6", 4611686018427387904L)) {
            return (HornConfigManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "24df92fcc39a3f1905f5273558e68bc6");
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Shares the monitor with parseConfig, which can briefly hold null when Gson returns null; the
     * lock keeps that null from being returned here.
     */
    @NonNull
    public synchronized GlobalConfig getHornConfig() {
        return hornConfig;
    }

    /**
     * 初始化horn配置中心的请求
     * </p>
     * 1. 缓存在本地的Horn配置
     * 2. 调用接口从远程获取配置
     */
    public void init(@NonNull ConfigParams configParams) {
        if (PatchProxy.isSupport(new Object[]{configParams}, this, patchRedirect, false, "2067ef3d590cd6b41041a9ce0ae3d49b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configParams}, this, patchRedirect, false, "2067ef3d590cd6b41041a9ce0ae3d49b");
            return;
        }
        // Stored first because fetchNetConfig and fetchCachedConfig both do nothing while
        // configParams is null.
        this.configParams = configParams;
        // Horn is set up with the context before register and accessCache are called below.
        Horn.init(configParams.getContext());
        SpeedMeterUtils.startMeter("horn-init");
        // The network callback is registered before the cache is read, so if network content
        // arrives first configLoaded is already true and the cache is skipped.
        fetchNetConfig();
        fetchCachedConfig();
        // 初始化命令监听
        new CommandDispatcher(configParams.getContext(), configParams.getExecutor())
                .start();
    }

    /**
     * 只有当horn加载为false的时候才可以读取缓存
     */
    private void fetchCachedConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "27cd76db0ad3662f093f75d7b35fc270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "27cd76db0ad3662f093f75d7b35fc270");
            return;
        }
        // Guards calls made before init stored the params; then no cache read happens.
        if (configParams == null) {
            return;
        }
        // Checked again inside the callback, since the network answer can arrive between this
        // check and the cache result.
        if (!configLoaded) {
            Horn.accessCache(configParams.getAppKey(), new HornCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onChanged(boolean success, String content) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), content}, this, patchRedirect, false, "f5f80af5a9eed1964d2861b637f5176a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), content}, this, patchRedirect, false, "f5f80af5a9eed1964d2861b637f5176a");
                        return;
                    }
                    // Failed, empty or null cache content is ignored, as is any cache result that
                    // arrives after network content was applied; the current config stays.
                    if (!success || TextUtils.isEmpty(content) || configLoaded) {
                        return;
                    }
                    SpeedMeterUtils.recordMeterValue("horn-init", "get-cache");
                    statistics.update(content);
                    parseConfig(content);
                    if (!TextUtils.isEmpty(content)) {
                        Logger.trace("cache horn", content);
                    }
                }
            });
        }
    }

    /**
     * 开始向远程服务器获取数据
     */
    public void fetchNetConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "91ab1bdf0228f199e5de65778b33f5d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "91ab1bdf0228f199e5de65778b33f5d6");
            return;
        }
        HornCallback callback = new HornCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(boolean success, String content) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), content}, this, patchRedirect, false, "9e5dc91e35488a877f35341161d591ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), content}, this, patchRedirect, false, "9e5dc91e35488a877f35341161d591ba");
                    return;
                }
                // A failed network callback is ignored and the current config, cached or default,
                // stays.
                if (!success) {
                    return;
                }
                // Only the first successful network callback records the meter value and sets the
                // flag; later ones skip this block.
                if (!configLoaded) {
                    SpeedMeterUtils.recordMeterValue("horn-init", "get-net", true);
                    configLoaded = true;
                }
                // Every successful callback, including later pushes, updates the statistics and
                // replaces the config, even when content is empty.
                statistics.update(content);
                parseConfig(content);
                if (!TextUtils.isEmpty(content)) {
                    Logger.trace("horn", content);
                }
            }
        };

        // Without params nothing is registered, so a call before init has no effect.
        if (this.configParams != null) {
            // The map is built once, at registration, from the values the params return at that
            // moment.
            Map<String, Object> params = buildParams(configParams.getContext());
            Horn.register(this.configParams.getAppKey(), callback, params);
        }
    }

    private Map<String, Object> buildParams(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "5618e1834e7753dfc43f370a84984feb", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "5618e1834e7753dfc43f370a84984feb");
        }
        Map<String, Object> map = new HashMap<>();
        // 增加channel和对应的apkhash参数
        String channel = ChannelReader.getChannel(context);
        String apkHash = ChannelReader.getExtraInfo(context, KEY_APK_HASH);
        ConfigParams config = configParams;
        // Defaults when no params are set: cityId "0", empty strings, debugType false.
        if (config == null) {
            map.put("cityId", "0");
            map.put("userId", "");
            map.put("mtId", "");
            map.put("vendor", "");
            map.put("appType", "");
            map.put("appVersion", "");
            map.put("debugType", false);
            map.put("romVersion", "");
        } else {
            map.put("cityId", configParams.getCityId());
            map.put("userId", configParams.getUserId());
            map.put("mtId", configParams.getMtId());
            map.put("vendor", configParams.getVendor());
            map.put("appType", configParams.getAppType());
            map.put("appVersion", configParams.getAppVersion());
            map.put("debugType", configParams.isDebugType());
            map.put("romVersion", configParams.getRomVersion());
        }
        // 渠道和hash
        map.put("channel", channel);
        map.put("apkHash", apkHash);

        // 系统底层信息
        map.put("platformVersion", Build.VERSION.RELEASE);
        // Device id, OS release and hardware names are added for every registration.
        map.put("device_id", GetUUID.getInstance()
                .getUUID(context));
        // 手机品牌信息
        map.put("device_model", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("company", Build.MANUFACTURER);
        return map;
    }

    private synchronized void parseConfig(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, patchRedirect, false, "8b83a4012faa1267be2ba406d4b3280b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, patchRedirect, false, "8b83a4012faa1267be2ba406d4b3280b");
            return;
        }
        try {
            // Gson returns null for null or empty content; that case and any parse exception both
            // leave hornConfig as a new default GlobalConfig.
            hornConfig = GsonProvider.getGson()
                    .fromJson(content, GlobalConfig.class);
            if (hornConfig == null) {
                hornConfig = new GlobalConfig();
            }
        } catch (Exception e) {
            hornConfig = new GlobalConfig();
            // Only the exception message is logged; the content that failed to parse is not.
            Logger.error(MODULE_NAME, "e:" + e.getMessage());
        }
        // Runs after the try, so each parse pushes a value, including the default after a failure.
        this.hornSubject.onNext(hornConfig);
    }

    @Nullable
    public Map<String, Object> getParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "72b0b13204ffe8bc5b09eb37c93a677a", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "72b0b13204ffe8bc5b09eb37c93a677a");
        }
        return statistics.getConfigMap();
    }


    /**
     * Returns the live store that the Horn callbacks update, not a copy made here.
     */
    public ConfigStore getStatisticsInstance() {
        return this.statistics;
    }

    public rx.Observable<GlobalConfig> observeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cb6dbb6cc8fad698a4eff733394306c9", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cb6dbb6cc8fad698a4eff733394306c9");
        }
        // BehaviorSubject replays the latest config to each new subscriber; values pushed faster
        // than the main thread consumes them are buffered rather than dropped.
        return hornSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread());
    }
}
