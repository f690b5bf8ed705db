package com.sankuai.titans;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.x;

/**
 * The host app's identity as the web container reports it: the app id and the host settings that
 * the app handed to {@link KNBWebManager#init}, and the installed version.
 */
public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return String.valueOf(KNBWebManager.getAppId());
    }

    /** The device id of the host settings (empty before the container is set up). */
    public String getDeviceId() {
        x.a settings = KNBWebManager.getHostSettings();
        String deviceId = settings == null ? null : settings.k();
        return deviceId == null ? "" : deviceId;
    }

    public String getAppVersion() {
        Context context = KNBWebManager.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
