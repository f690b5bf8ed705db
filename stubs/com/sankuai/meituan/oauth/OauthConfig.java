// Stand-in for the maker's OAuth SDK settings (com.sankuai.meituan.oauth.OauthConfig).
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the OAuth SDK's settings: the WeChat and QQ app ids of the app, read from its
 * manifest meta-data ("weixin_appid", "qq_appid"); null when the app declares none.
 */
public final class OauthConfig {
    private OauthConfig() {
    }

    public static String getWeixinAppId(Context context) {
        return metaData(context, "weixin_appid");
    }

    public static String getQQAppId(Context context) {
        return metaData(context, "qq_appid");
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
