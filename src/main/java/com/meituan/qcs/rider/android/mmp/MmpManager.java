/*
 * Keeps a single process-wide MmpManager that holds the host's MmpEnvInfo. The host calls init
 * with its implementation, and MMPHelperImpl later reads it through getInstance().getEnv(). The
 * nested interface lists every value that helper forwards to the MMP and MSI libraries.
 */
package com.meituan.qcs.rider.android.mmp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MmpManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs. init replaces it on each call with no check, so init(null) makes
     * getEnv throw again.
     */
    private MmpEnvInfo env;

    private MmpManager() {
    }

    /**
     * The holder class is initialised only on first access, which creates INSTANCE lazily, and the
     * JVM's class-initialisation rules ensure one instance is built even with concurrent first
     * calls.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MmpManager INSTANCE = new MmpManager();

        public static MmpManager  getInstance() {
            return INSTANCE;
        }
    }

    public static MmpManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39390af5bb1222b9637984b897f3e2d9", 4611686018427387904L)) {
            return (MmpManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39390af5bb1222b9637984b897f3e2d9");
        }
        return InstanceHolder.getInstance();
    }


    /**
     * Throws IllegalStateException("init mmp first") until init has stored a non-null env.
     */
    @NonNull
    public MmpEnvInfo getEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "156293239ff7d6eceaa5ebbac545c9f1", 4611686018427387904L)) {
            return (MmpEnvInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "156293239ff7d6eceaa5ebbac545c9f1");
        }
        MmpEnvInfo mmpEnvInfo = env;
        if (mmpEnvInfo == null) {
            throw new IllegalStateException("init mmp first");
        }
        return mmpEnvInfo;
    }

    public void init(@NonNull MmpEnvInfo env) {
        this.env = env;
    }

    public interface MmpEnvInfo {
        Context getApplicationContext();
        String getUuid();
        String getUserId();
        String getChannel();
        String getAppCode();
        String getAppName();
        String getAppId();
        String getAppVersionName();
        int getAppVersionCode();
        boolean isProdEnv();
        int getMobileAppId();
        String getWXAppId();
        long getCityId();
        String getCityName();
    }
}
