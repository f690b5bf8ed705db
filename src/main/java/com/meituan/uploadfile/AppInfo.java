/*
 * Holds the app's package name and version name, read from the PackageManager, plus a per-instance
 * channel string and a value stored statically. getInstance lazily creates one shared instance. If
 * that instance was first built without a Context, a later call with a non-null Context fills in
 * the package data. Direct construction gives a separate object that still shares the static
 * state.
 */
package com.meituan.uploadfile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfo {
    private static String defaultChannel = "";
    private static int count;
    private static int total;
    private static String source = "";
    public String packageName;
    public String versionName;
    /**
     * Set by the first successful load on any instance; while it is false, getInstance retries the
     * load on the shared instance.
     */
    private static boolean hasContext = false;
    private static AppInfo instance;
    private Context context;
    private static String jsonStr;
    public static ChangeQuickRedirect patchRedirect;

    public AppInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6bc7017a7de6fa2dc5b7acfbfe1b8a9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6bc7017a7de6fa2dc5b7acfbfe1b8a9e");
            return;
        }
        // Set before the null check, so the channel is an empty string rather than null even when
        // no Context is given.
        channel = "";
        if (context == null) {
            return;
        }
        loadPackageInfo(context);
    }

    private void loadPackageInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "98c499052b6d3039b6a642adf98bdb28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "98c499052b6d3039b6a642adf98bdb28");
            return;
        }
        if (null == context) {
            return;
        }
        hasContext = true;
        this.context = context;
        packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for basic package data only; if the lookup throws, the exception is
            // swallowed and versionName stays null while packageName is already set.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "f2d46dd833d85b78f5cdd821d639bc69", 4611686018427387904L)) {
            return (AppInfo) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "f2d46dd833d85b78f5cdd821d639bc69");
        }
        // Calling getInstance(null) first leaves the package fields null; a later getInstance(ctx)
        // loads them because hasContext is still false.
        if (null == instance) {
            instance = new AppInfo(context);
        }
        if (!hasContext) {
            instance.loadPackageInfo(context);
        }
        return instance;

    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    // 静态保存，所有实例共享
    private static String sharedValue = "";

    public void setSharedValue(String sharedValue) {
        AppInfo.sharedValue = sharedValue;
    }

    public String getSharedValue() {
        return sharedValue;
    }
}
