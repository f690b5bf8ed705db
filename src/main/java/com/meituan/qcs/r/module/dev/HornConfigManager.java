/*
 * Fetches developer debug configurations through Horn and republishes them as Rx streams. init
 * registers two top-level Horn types. Each enabled result is parsed from JSON into a
 * DevHornConfig, given a version (2 for the QA type, 1 for the other), stored, and emitted on the
 * config stream. Each of its scene mock entries is then registered as its own Horn type. A scene
 * mock result writes its content into the entry's label and emits the entry on the item stream.
 * Every registration sends device and user parameters built from the DevInfoProvider.
 */
package com.meituan.qcs.r.module.dev;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.DefaultHornConfig;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.dev.api.bean.DevHornConfig;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.uuid.GetUUID;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HornConfigManager {
    /**
     * Eager creation runs the constructor when the class loads, which calls Horn.init with
     * AppContext's application, so that application must already be set by then.
     */
    private static HornConfigManager INSTANCE = new HornConfigManager();
    private static final String EMPTY = "";
    private static final String QA_DEBUGKIT_TYPES_KEY = "qa_all_debugkit_package_types";
    private static final String ALL_PACKAGE_TYPES_KEY = "all_package_types";
    private DevInfoProvider infoProvider;
    private Context appContext;

    /**
     * Receives the raw string of an enabled Horn result, before any parsing.
     */
    public interface DebugConfigCallback {
        void onResult(@Nullable String debugConfig);
    }

    private HornConfigManager() {
        // 初始化 Horn
        Horn.init(AppContext.getApplication().getApplicationContext(), new DefaultHornConfig());
    }

    public static HornConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 存放 horn配置
     */
    private rx.subjects.PublishSubject<DevHornConfig> configSubject = rx.subjects.PublishSubject.create();
    /**
     * PublishSubjects do not replay, so a subscriber sees only results delivered after it
     * subscribes; getDebugConfigs returns the latest stored values.
     */
    private rx.subjects.PublishSubject<DevHornConfig.SceneMock> debugItemSubject = rx.subjects.PublishSubject.create();

    /**
     * Both start as empty configs, so getDebugConfigs never holds null before Horn answers; each
     * callback replaces the whole object.
     */
    private DevHornConfig qaConfig = new DevHornConfig();
    private DevHornConfig rdConfig = new DevHornConfig();

    /**
     * infoProvider is stored before registerHorn, because buildHornParams reads it to build the
     * request parameters.
     */
    public void init(@NonNull Context context, @Nullable DevInfoProvider provider) {
        this.appContext = context.getApplicationContext();
        infoProvider = provider;

        Horn.debug(context, ALL_PACKAGE_TYPES_KEY, DebugConfig.getInstance().isHornDebugEnabled());
        Horn.debug(context, QA_DEBUGKIT_TYPES_KEY, DebugConfig.getInstance().isHornDebugEnabled());
        // The developer kit class is looked up by name, so builds without it still run; any
        // Throwable during lookup or invoke is only printed.
        try {
            Class<?> hornDevelopKit = Class.forName("com.sankuai.meituan.dev.horn.HornDeveloperKit");
            if (hornDevelopKit != null) {
                Method initMethod = hornDevelopKit.getMethod("init", Application.class);
                if (initMethod != null) {
                    // noinspection JavaReflectionInvocation
                    initMethod.invoke(null, appContext);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        registerHorn(context, QA_DEBUGKIT_TYPES_KEY, s -> {
            // 指定version
            qaConfig = parseConfig(s);
            // The version is set after parsing, so any version in the JSON is overwritten; this
            // tells qaConfig (2) apart from rdConfig (1).
            qaConfig.version = 2;
            configSubject.onNext(qaConfig);
            // 内部会监听 content
            applyDebugItems(qaConfig);
            Logger.trace(EMPTY, "qaConfig horn:" + qaConfig.toString());
        });
        registerHorn(context, ALL_PACKAGE_TYPES_KEY, s -> {
            // 指定version
            rdConfig = parseConfig(s);
            rdConfig.version = 1;
            configSubject.onNext(rdConfig);
            // 内部会监听 content
            applyDebugItems(rdConfig);
            Logger.trace(EMPTY, "rdConfig horn:" + rdConfig.toString());
        });
    }

    /**
     * Returns a new list with qaConfig first and rdConfig second; the entries are the stored
     * objects themselves, not copies.
     */
    public List<DevHornConfig> getDebugConfigs() {
        List<DevHornConfig> list = new ArrayList<>();
        list.add(qaConfig);
        list.add(rdConfig);
        return list;
    }

    public rx.Observable<DevHornConfig> observeConfigs() {
        return configSubject.asObservable();
    }

    public rx.Observable<DevHornConfig.SceneMock> observeDebugItems() {
        return debugItemSubject.asObservable();
    }

    /**
     * 注册horn请求的回调
     *
     * @param context  上下文
     * @param hornType horn的type：设计时的唯一种类标识符
     * @param callback 请求的callback
     */
    private void registerHorn(Context context, String hornType, final DebugConfigCallback callback) {
        // An empty type is skipped with no registration and no log.
        if (TextUtils.isEmpty(hornType)) {
            return;
        }
        Logger.trace(EMPTY, "register horn:" + hornType);
        //将hornType与enable以及返回的config结果与回调的callback进行匹配，在callback中传递结果
        Map<String, Object> params = buildHornParams(context);
        // Horn reports an enable flag and a string, and dispatchHornResult uses the flag to decide
        // whether the callback runs.
        Horn.register(hornType, (b, s) -> {
            dispatchHornResult(hornType, callback, b, s);
        }, params);
    }

    private static void dispatchHornResult(String hornType, DebugConfigCallback callback, boolean enable, String res) {
        Logger.debug(EMPTY, "hornType:" + hornType + "; enable:" + enable + "; res:" + res);
        // A disabled result is only logged, so the stored config and both streams keep their
        // previous state.
        if (enable) {
            callback.onResult(res);
        }
    }

    /**
     * 应用主debug对应的内部列表
     *
     * @param config 主debug
     */
    private void applyDebugItems(DevHornConfig config) {
        // A config with a null or empty sceneMocks list registers nothing extra.
        if (config.sceneMocks == null || config.sceneMocks.isEmpty()) {
            return;
        }
        for (DevHornConfig.SceneMock item : config.sceneMocks) {
            // Entries missing either a name or a type are skipped; the type is used as the Horn
            // key.
            if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.type)) {
                Logger.debug(EMPTY, "empty  horn   config!!!!");
                continue;
            }
            HornCallback callback = (b, s) -> {
                onDebugItemResult(item, b, s);
            };
            // Debug mode is set for each item type before it is registered, using the same flag as
            // the parent types.
            Horn.debug(appContext, item.type, DebugConfig.getInstance().isHornDebugEnabled());
            // This runs on every delivery of a parent config, so an item type that arrives again
            // is registered again.
            Horn.register(item.type, callback, buildHornParams(appContext));
        }
    }

    private void onDebugItemResult(DevHornConfig.SceneMock item, boolean b, String s) {
        // The enable flag is not checked here, and String.valueOf turns null content into the text
        // "null". The item is changed in place, so the same entry inside its parent config changes
        // too.
        item.label = String.valueOf(s);
        Logger.debug(EMPTY, item.type + ", [content] = " + item.label);
        debugItemSubject.onNext(item);
    }

    /**
     * Never returns null. Empty input gives a blank config, a null result from Gson is replaced,
     * and on a parse exception the blank instance created before the try is kept.
     */
    private DevHornConfig parseConfig(String mDebugContent) {
        if(TextUtils.isEmpty(mDebugContent)){
            return new DevHornConfig();
        }
        DevHornConfig configInfo = new DevHornConfig();
        try {
            configInfo = GsonProvider.getGson().fromJson(mDebugContent, DevHornConfig.class);
            if (configInfo == null) {
                configInfo = new DevHornConfig();
            }
        } catch (Exception e) {
            Logger.debug(EMPTY, "e:" + e.getMessage());
        }
        return configInfo;
    }

    private Map<String, Object> buildHornParams(Context context) {
        // A null context gives null parameters rather than an empty map.
        if (context == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();

        String channel = com.meituan.android.common.channel.a.a(context);
        String mtHash = com.meituan.android.common.channel.a.c(context, "mthash");

        // getInfoProvider never returns null. The -1 fallback below applies only to null ids, so
        // the default provider sends empty cityId and userId values.
        DevInfoProvider provider = getInstance().getInfoProvider();

        params.put("cityId", provider.getCityId() == null ? "-1" : provider.getCityId());
        params.put("userId", provider.getUserId() == null ? "-1" : provider.getUserId());
        params.put("mtId", provider.getMtId());
        params.put("vendor", provider.getVendor());
        params.put("appType", provider.getAppType());
        params.put("appVersion", provider.getAppVersion());
        params.put("channel", channel);
        params.put("apkHash", mtHash);

        params.put("platform", "Android");
        params.put("platformVersion", Build.VERSION.RELEASE);

        params.put("device_id", GetUUID.getInstance().getUUID(context));
        params.put("device_model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("company", Build.MANUFACTURER);
        return params;
    }

    @NonNull
    public DevInfoProvider getInfoProvider() {
        // The default provider is created once and cached in the field, and a later init with a
        // real provider replaces it.
        if (infoProvider == null) {
            infoProvider = new DevInfoProvider() {
                @Override
                public String getUserId() {
                    return EMPTY;
                }

                @Override
                public String getCityId() {
                    return EMPTY;
                }

                @NonNull
                @Override
                public String getAppType() {
                    return EMPTY;
                }

                @NonNull
                @Override
                public String getAppVersion() {
                    return EMPTY;
                }

                @NonNull
                @Override
                public String getMtId() {
                    return EMPTY;
                }

                @NonNull
                @Override
                public String getVendor() {
                    return EMPTY;
                }
            };
        }
        return infoProvider;
    }

    /**
     * Supplies user and app identity values for Horn request parameters; a null userId or cityId
     * is sent as -1.
     */
    public interface DevInfoProvider {
        @Nullable
        String getUserId();
        @Nullable
        String getCityId();
        @NonNull
        String getAppType();
        @NonNull
        String getAppVersion();
        @NonNull
        String getMtId();
        @NonNull
        String getVendor();
    }
}
