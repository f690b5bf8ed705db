/*
 * Holds the locate provider's app identity: an app key from the static LocateConfig.appKey, an app
 * id from the LocateConfig instance, and a fixed SDK version with its short form. One shared
 * instance is kept. init replaces it from a given context, and getInstance builds it lazily from
 * AppContextHolder's context if nothing has set it.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfo {
    public static ChangeQuickRedirect patchRedirect;
    private static volatile AppInfo instance;
    private String version;
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public String getVersion() {
        return version;
    }


    public AppInfo(Context context) {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // normal body is skipped; most methods in these classes open with this guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "3ad03d4310b16db4a727071651bac415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "3ad03d4310b16db4a727071651bac415");
            return;
        }
        // With no context or no config the constructor returns early, so getAppKey and getVersion
        // return null.
        if (context == null) {
            return;
        }
        LocateConfig configuration = LocateConfig.getInstance(context);
        if (configuration == null) {
            return;
        }
        appKey = LocateConfig.appKey;
        appId = configuration.appId;
        this.version = "2.33.1";
        try {
            // Cuts at the last dot, so "2.33.1" becomes "2.33"; with no dot, lastIndexOf gives -1,
            // substring throws, and the catch keeps the whole version.
            shortVersion = version.substring(0, version.lastIndexOf("."));
        } catch (Throwable e) {
            shortVersion = version;
        }
    }

    private String appId;
    private String shortVersion;

    public static AppInfo getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "cf4009b9a4e6519e1d1ddd958e68bf40", 4611686018427387904L)) {
            return (AppInfo) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "cf4009b9a4e6519e1d1ddd958e68bf40");
        }
        // Double-checked locking; the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (null == instance) {
            synchronized (AppInfo.class) {
                if (null == instance) {
                    instance = new AppInfo(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "010e69ca6d10e35dc2689e74b06236d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "010e69ca6d10e35dc2689e74b06236d1");
            return;
        }

        // Replaces any existing instance without taking the lock, so the last context passed wins.
        instance = new AppInfo(context);
    }
}
