package com.sankuai.waimai.alita.platform.init;

import android.content.Context;
import android.content.pm.PackageManager;

import android.os.Build;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.core.common.AlitaCommonConstants;
import com.sankuai.waimai.alita.core.datadownload.net.AlitaCommonParams;
import com.sankuai.waimai.alita.platform.Alita;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Alita platform's view of the host app, taken from the global config given to
 * {@link Alita#init} (app id = its CAT app id, uuid, channel) and from the app's package (version
 * code). Empty values before init. The environment ({@link #getEnvInfo}) and the common request
 * parameters ({@link #getCommonParams}) are built from these.
 */
public final class AlitaPlatformConfig {
    public static final String DEVICE_TYPE = Build.MODEL == null ? "" : Build.MODEL;
    private static final AlitaPlatformConfig INSTANCE = new AlitaPlatformConfig();

    private AlitaPlatformConfig() {
    }

    public static AlitaPlatformConfig getInstance() {
        return INSTANCE;
    }

    private static IGlobalConfig global() {
        AlitaConfig config = Alita.getInstance().getConfig();
        return config == null ? null : config.getGlobalConfig();
    }

    public String getAppId() {
        IGlobalConfig global = global();
        return global == null ? "" : String.valueOf(global.getCatAppId());
    }

    public String getUuid() {
        IGlobalConfig global = global();
        return global == null ? "" : global.getUuid();
    }

    public String getChannel() {
        IGlobalConfig global = global();
        return global == null ? "" : global.getChannel();
    }

    @SuppressWarnings("deprecation")
    public int getAppVersionCode() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The host's business name. */
    public String getAppName() {
        IGlobalConfig global = global();
        return global == null ? "" : nonNull(global.getBizName());
    }

    public String getAppVersion() {
        IGlobalConfig global = global();
        return global == null ? "" : nonNull(global.getAppVersion());
    }

    public String getOsVersion() {
        IGlobalConfig global = global();
        return global == null ? String.valueOf(Build.VERSION.SDK_INT) : nonNull(global.getOsVersion());
    }

    public String getDpid() {
        IGlobalConfig global = global();
        return global == null ? "" : nonNull(global.getDpid());
    }

    public String getUnionId() {
        IGlobalConfig global = global();
        return global == null ? "" : nonNull(global.getOneId());
    }

    /**
     * appName, appVersion, sdkVersion, deviceType, osName, osVersion, uuid and dpid (each present,
     * empty when unknown).
     */
    public static JSONObject getEnvInfo() {
        AlitaPlatformConfig config = getInstance();
        JSONObject env = new JSONObject();
        try {
            env.put("appName", config.getAppName());
            env.put("appVersion", config.getAppVersion());
            env.put("sdkVersion", AlitaCommonConstants.SDK_VERSION);
            env.put("deviceType", DEVICE_TYPE);
            env.put("osName", "android");
            env.put("osVersion", config.getOsVersion());
            env.put("uuid", nonNull(config.getUuid()));
            env.put("dpid", config.getDpid());
        } catch (Exception ignore) {
        }
        return env;
    }

    /** The common parameters of Alita's requests, as a JSON object. */
    public static JSONObject getCommonParams() {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : AlitaCommonParams.buildCommonParams().entrySet()) {
            try {
                params.put(entry.getKey(), nonNull(entry.getValue()));
            } catch (Exception ignore) {
            }
        }
        return params;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
