/*
 * Builds the device and app facts of a Dart crash report as strings, from Build constants, Android
 * system services and the host's AppInfoProvider. Except for the final fields, each getter reads
 * its source again on every call, so a report gets the state of the moment it is built.
 */
package com.sankuai.dart_exception_monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * What a Dart crash report says about the device and the app: fixed facts are read once, the
 * rest (network, foreground state, user, city) when a report asks for them.
 */
public class DeviceInfo {
    public final String platform = "android";
    public final String osVersion = Build.VERSION.RELEASE;
    public final String deviceManufacturer = Build.MANUFACTURER;

    private final Context context;
    private final AppInfoProvider provider;

    public DeviceInfo(Context context, AppInfoProvider provider) {
        // When there is no application context, the given context is kept instead; a null context
        // throws here.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.provider = provider;
    }

    public String getToken() {
        return provider.getToken();
    }

    public String getAppVersion() {
        return SystemInfo.getAppVersion(context);
    }

    public String getApkHash() {
        return provider.getApkHash();
    }

    /** "wifi", "mobile", another network's type name, or "none". */
    @SuppressWarnings("deprecation")
    public String getNetwork() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A network that exists but is not connected also counts as "none"; a connected
            // network's type name is lowercased, so "WIFI" becomes "wifi".
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
        } catch (Exception e) {
            // Any failure reading connectivity, such as a missing permission, becomes "none"
            // rather than an exception in the report.
            return "none";
        }
    }

    public String getCity() {
        return String.valueOf(provider.getCityId());
    }

    public String getUuid() {
        return provider.getUuid();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android id gives an empty string, so the report never carries null here.
        return id == null ? "" : id;
    }

    public String getAppName() {
        return provider.getAppName();
    }

    /** Width x height in pixels. */
    public String getScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getMccmnc() {
        return SystemInfo.getSimOperator(context);
    }

    public String getChannel() {
        return provider.getChannel();
    }

    public String getUserId() {
        return provider.getUserId();
    }

    public String getApplicationState() {
        return provider.isAppForeground() ? "foreground" : "background";
    }

    public String getDeviceModel() {
        String model = provider.getDeviceModel();
        // The provider's model is used unless it is null or empty; then Build.MODEL is used.
        return model == null || model.isEmpty() ? Build.MODEL : model;
    }
}
