/*
 * Holds process-wide static state for the MSI layer: the application context, the MsiProvider, an
 * interceptor, a location loader factory, a setting manager and a caller source type. init stores
 * the context and provider only on its first call. Most accessors are synchronized on the class,
 * while getProvider, getLocation and the source type accessors are not. setupNetwork only forwards
 * its arguments to NetworkUtils.init.
 */
package com.meituan.msi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.api.network.NetworkConfig;
import com.meituan.msi.api.setting.SettingManager;
import com.meituan.msi.interceptor.MsiInterceptor;
import com.meituan.msi.location.LocationLoaderFactory;
import com.meituan.msi.provider.MsiProvider;
import com.meituan.msi.util.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * 注册中心，负责MsiProvider和全局配置
 */
public class MsiRegistry {
    public static ChangeQuickRedirect patchRedirect;
    private static Context appContext;
    /**
     * Stays -1 until setSourceType is called, and is stored and returned as given, without any
     * range check.
     */
    private static int sourceType = -1;

    /**
     * Set to true by init and never cleared in this class, so only the first init call takes
     * effect.
     */
    private static volatile boolean initialized;

    private static MsiProvider provider;
    private static MsiInterceptor interceptor;
    private static LocationLoaderFactory location;
    private static SettingManager settingManager;

    /**
     * Not synchronized; returns the provider stored by the first init call, and null before init
     * has run.
     */
    @NonNull
    public static MsiProvider getProvider() {
        return provider;
    }

    /**
     * 是否进行了初始化
     */
    @NonNull
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized static void init(@NonNull Context context, @NonNull MsiProvider provider) {
        if (PatchProxy.isSupport(new Object[] {context, provider}, null, patchRedirect, true, "74119f806a7044a488dfab237bde1815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, provider}, null, patchRedirect, true, "74119f806a7044a488dfab237bde1815");
            return;
        }
        // A second init, even with a different provider or context, returns here without replacing
        // either.
        if (initialized) {
            return;
        }
        // The application context is kept in preference to the passed one; the passed context is
        // used only when getApplicationContext returns null.
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
        initialized = true;
        MsiRegistry.provider = provider;
    }

    public static synchronized MsiInterceptor getInterceptor() {
        return interceptor;
    }

    public static synchronized void setInterceptor(MsiInterceptor interceptor) {
        MsiRegistry.interceptor = interceptor;
    }

    public static LocationLoaderFactory getLocation() {
        return location;
    }

    public static void setLocation(LocationLoaderFactory location) {
        // A null factory is ignored, so once set the location loader can be replaced but not
        // cleared.
        if (location != null) {
            MsiRegistry.location = location;
        }
    }

    public synchronized static void setupNetwork(@Nullable RawCall.Factory factory, NetworkConfig config) {
        if (PatchProxy.isSupport(new Object[] {factory, config}, null, patchRedirect, true, "bbdb2f1ee6ca891169d0789bc6e1f54b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {factory, config}, null, patchRedirect, true, "bbdb2f1ee6ca891169d0789bc6e1f54b");
            return;
        }
        NetworkUtils.init(factory, config);
    }

    /**
     * sourceType 调用来源
     */
    public static void setSourceType(int sourceType) {
        MsiRegistry.sourceType = sourceType;
    }

    public static int getSourceType() {
        return MsiRegistry.sourceType;
    }

    @NonNull
    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static synchronized void setAppContext(Context context) {
        // Null is ignored, so a context set by init or an earlier call is kept.
        if (context == null) {
            return;
        }
        appContext = context;
    }

    public static synchronized void setSettings(SettingManager manager) {
        settingManager = manager;
    }

    public static synchronized SettingManager getSettings() {
        return settingManager;
    }
}
