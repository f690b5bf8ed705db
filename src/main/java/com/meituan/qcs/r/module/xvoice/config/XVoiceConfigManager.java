/*
 * Fetches the recording config from Horn and serves it as an XVoiceHornConfig. init stores the
 * application context, opens the preferences file and registers a Horn callback. That callback
 * writes each successful, non-empty result to preferences as the raw string. getConfig later reads
 * that string back and parses it again on every call. Until init runs with a non-null context, or
 * when nothing is stored or parsing fails, getConfig falls back to the built-in defaults. The
 * debug flag and the context are static, so setDebug works whether it is called before or after
 * init.
 */
package com.meituan.qcs.r.module.xvoice.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.DefaultHornConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.sankuai.common.utils.ExceptionUtils;

import java.util.HashMap;
import java.util.Map;

public class XVoiceConfigManager {
    private static final String RECORD_CONFIG_KEY = "module_record_config";
    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile XVoiceConfigManager instance;
    private static boolean debugEnabled;
    private static final String SP_NAME = "module_xvoice_config_sp";
    private static final String HORN_KEY = "qcs_xvoice_driver";
    private static Context appContext;
    private Gson gson;
    private SharedPreferences prefs;

    public XVoiceConfigManager() {
        gson = new Gson();
    }

    public static XVoiceConfigManager getInstance() {
        if (instance == null) {
            synchronized (XVoiceConfigManager.class) {
                if (instance == null) {
                    instance = new XVoiceConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Before init the flag is only stored, and init applies it. After init it is also pushed to
     * Horn at once.
     */
    public static void setDebug(boolean debug) {
        debugEnabled = debug;
        if (appContext != null) {
            Horn.debug(appContext, HORN_KEY, debugEnabled);
        }
    }

    public void init(Context context, String userId) {
        if (context == null) {
            return;
        }
        appContext = context;
        prefs = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Horn.init(appContext, new DefaultHornConfig());
        Horn.debug(appContext, HORN_KEY, debugEnabled);
        XVoiceLogger.logInfo("xvoice-module-horn:init-debug:" + debugEnabled);
        // Passed to Horn.register so the registration carries the user id and the device brand and
        // model.
        Map<String, Object> mapForHasionateHorn = new HashMap<>();
        mapForHasionateHorn.put("userId", userId);
        mapForHasionateHorn.put("brand", Build.BRAND);
        mapForHasionateHorn.put("device_model", Build.MODEL);
        Horn.register(HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                XVoiceLogger.logInfo("xvoice-module-horn:" + result + "; enable:" + success);
                // A failed or empty update writes nothing, so the config stored earlier stays in
                // place.
                if (success && !TextUtils.isEmpty(result)) {
                    saveConfig(result);
                }
            }
        }, mapForHasionateHorn);
    }

    public XVoiceHornConfig getConfig() {
        if (appContext == null) {
            return XVoiceHornConfig.createDefault();
        }
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        try {
            String config = prefs.getString(RECORD_CONFIG_KEY, "");
            if (TextUtils.isEmpty(config)) {
                return XVoiceHornConfig.createDefault();
            }
            // Gson builds the object through the no-arg constructor, so any field missing from the
            // stored JSON keeps its default. A malformed string ends up in the catch below.
            return gson.fromJson(config, XVoiceHornConfig.class);
        } catch (Exception e) {
            XVoiceLogger.logBaseError(ExceptionUtils.toLogString(e));
            return XVoiceHornConfig.createDefault();
        }
    }

    private void saveConfig(String config) {
        if (appContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(RECORD_CONFIG_KEY, config).apply();
    }
}
