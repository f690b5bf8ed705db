package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the OAuth SDK's runtime settings. A share channel's registration is read from the
 * application's manifest meta-data {@code share_<channel>_app_key}, {@code share_<channel>_redirect_url}
 * and {@code share_<channel>_scope}; a missing value is an empty string.
 */
public class RuntimeConfig {
    private static RuntimeConfig instance;

    private final Context context;

    private RuntimeConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RuntimeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RuntimeConfig(context);
        }
        return instance;
    }

    public ShareAuthConfig getShareConfig(String channel) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
            // No meta-data: the channel is not registered.
        }
        return new ShareAuthConfig(value(metaData, channel, "app_key"),
                value(metaData, channel, "redirect_url"), value(metaData, channel, "scope"));
    }

    private static String value(Bundle metaData, String channel, String name) {
        Object value = metaData == null ? null : metaData.get("share_" + channel + "_" + name);
        return value == null ? "" : String.valueOf(value);
    }
}
