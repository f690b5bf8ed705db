/*
 * Abstract source of host-app identity values that DartMonitor hands to DeviceInfo at init.
 * Subclasses must supply the token, uuid and foreground state, while device model, channel, user
 * id and apk hash default to empty strings. getAppName reads the APP_NAME manifest meta-data entry
 * through the context DartMonitor stored, so it returns an empty string until DartMonitor.init has
 * run.
 */
package com.sankuai.dart_exception_monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class AppInfoProvider {

    /**
     * Read by the PatchProxy.isSupport checks below; when a check accepts a call,
     * PatchProxy.accessDispatch supplies the result and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public boolean isAppForegroung() {
        Object[] params = {};
        ChangeQuickRedirect changeQuickRedirect = AppInfoProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "7fd24ae9c0b9bc4f81da0f62deee9b4d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "7fd24ae9c0b9bc4f81da0f62deee9b4d");
        }
        // Deprecated entry point that only forwards to the abstract isAppForeground, so subclasses
        // implement just that one.
        return isAppForeground();
    }

    public abstract String getToken();

    public String getDeviceModel() {
        return "";
    }

    public abstract String getUuid();

    public abstract boolean isAppForeground();

    public String getChannel() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public long getCityId() {
        // -1 is what callers get when a subclass supplies no city.
        return -1;
    }

    public String getAppName() {
        Object[] params = {};
        ChangeQuickRedirect changeQuickRedirect = AppInfoProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "2176ffd136baed861e46632ec7ac3751", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "2176ffd136baed861e46632ec7ac3751");
        }

        Context context = DartMonitor.getInstance().getContext();
        if (context == null) {
            return "";
        }

        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            String pkg = context.getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // A missing metaData bundle throws and is swallowed, leaving "". A bundle without
            // APP_NAME makes getString return null, so callers can receive null.
            appName = metaData.getString("APP_NAME");
        } catch (Throwable e) {
        }
        return appName;
    }

    public String getApkHash() {
        return "";
    }
}
