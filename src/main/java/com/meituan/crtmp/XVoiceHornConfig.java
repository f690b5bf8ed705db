/*
 * Connects the SDK to the Horn remote-config service under one key: init registers a callback that
 * saves each enabled, non-empty payload through ConfigManager, and setDebug switches Horn's debug
 * mode for that key.
 */
package com.meituan.crtmp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.report.XVoiceLogger;

import java.util.HashMap;
import java.util.Map;

public class XVoiceHornConfig {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Kept so that a setDebug call made before init is applied when init runs.
     */
    private static boolean debugEnabled;
    private static final String HORN_KEY = "qcs_xvoice_sdk";

    public static void init(Context context, String userId) {
        Horn.init(context);
        appContext = context;
        Horn.debug(appContext, HORN_KEY, debugEnabled);
        XVoiceLogger.logInfo("xvoice-horn:init-debug:" + debugEnabled);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        Horn.register(HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String s) {
                XVoiceLogger.logInfo("xvoice-horn:" + s + "; enable:" + enable);

                // Disabled or empty payloads are logged but leave the saved config untouched.
                if (!enable || TextUtils.isEmpty(s)) return;
                ConfigManager.getInstance().saveConfig(s, context);
            }
        }, map);
    }

    public static void setDebug(boolean enable) {
        XVoiceLogger.logInfo("xvoice-horn:set-debug:" + enable);
        debugEnabled = enable;
        // Before init there is no context, so the flag is only stored.
        if (appContext != null) Horn.debug(appContext, HORN_KEY, debugEnabled);
    }
}
