/*
 * Keeps one in-memory RtmpConfig, parsed with the shared Gson from a JSON string stored under a
 * fixed key in StorageCache. The holder-based singleton loads the config when getInstance is first
 * called. saveConfig writes new JSON to storage and then replaces the in-memory copy. An empty
 * stored string or a parse failure falls back to RtmpConfig.DEFAULT.
 */
package com.meituan.rtmp.base.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.util.StorageCache;

/**
 * ${@link RtmpConfig}
 * 配置信息储存在 ${@link StorageCache}
 */
public class ConfigManager {
    /**
     * Storage Key
     */
    private final static String CONFIG_KEY = "xvoice_config_v1";
    /**
     * 配置
     */
    private RtmpConfig config;

    private ConfigManager() {
        loadConfig();
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A missing or empty stored string yields DEFAULT, and so does any exception from Gson, so bad
     * stored JSON never stops construction.
     */
    public synchronized void loadConfig() {
        String configJson = StorageCache.getDefault().getString(CONFIG_KEY, "");
        if (!TextUtils.isEmpty(configJson)) {
            try {
                config = GsonProvider.getGson().fromJson(configJson, RtmpConfig.class);
            } catch (Exception e) {
                config = RtmpConfig.DEFAULT;
            }
        } else {
            config = RtmpConfig.DEFAULT;
        }
    }

    /**
     * A null context returns before anything is stored. Null JSON is turned into an empty string,
     * which is then written to storage and resets the in-memory config to DEFAULT.
     */
    public synchronized void saveConfig(String configJson, Context context) {
        if (context == null) {
            return;
        }
        //存入缓存
        if (TextUtils.isEmpty(configJson)) {
            configJson = "";
        }
        StorageCache.getDefault().putString(CONFIG_KEY, configJson);
        // 更新内存
        try {
            config = TextUtils.isEmpty(configJson) ? RtmpConfig.DEFAULT : GsonProvider.getGson().fromJson(configJson, RtmpConfig.class);
        } catch (Throwable e) {
            config = RtmpConfig.DEFAULT;
        }
    }

    @NonNull
    public RtmpConfig getConfig() {
        return config;
    }

    private static class SingletonHolder {

        /**
         * Holder idiom: the JVM creates INSTANCE, and so reads storage, only when getInstance is
         * first called.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

    }

}
