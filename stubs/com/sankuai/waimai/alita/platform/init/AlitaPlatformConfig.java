package com.sankuai.waimai.alita.platform.init;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.platform.Alita;

/**
 * Stand-in for the Alita platform's view of the host app, taken from the global config given to
 * {@link Alita#init} (app id = its CAT app id, uuid, channel) and from the app's package (version
 * code). Empty values before init.
 */
public final class AlitaPlatformConfig {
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
}
