/*
 * Supplies one process-wide NetMonitor, built from the application context and app id that
 * AnalyseEnv reports, and gives its superclass a lazily cached unionid. getInstance delegates to a
 * nested holder whose static field is set when that holder class is first initialized, so JVM
 * class initialization creates the instance only once. Each method first asks PatchProxy whether
 * an installed redirect handles the call and, if so, returns the dispatched result instead of
 * running its own body.
 */
package com.sankuai.meituan.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetMonitor extends com.dianping.monitor.impl.a {
    public static ChangeQuickRedirect patchRedirect;
    private static final int MAX_COUNT = 10;
    /**
     * Starts empty and is filled by getUnionid from the default info provider; it keeps being
     * re-queried until a non-empty value arrives.
     */
    private String unionid;

    public static NetMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "151efc3392df55a4b3c80dc9fd5ee89d", 4611686018427387904L)) {
            return (NetMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "151efc3392df55a4b3c80dc9fd5ee89d");
        }
        return InstanceHolder.getInstance();
    }

    // Holds the lazily created singleton.
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Runs during InstanceHolder class initialization, which the first
         * InstanceHolder.getInstance call triggers, so creation happens once even with concurrent
         * callers.
         */
        private static NetMonitor instance = createInstance();

        public InstanceHolder() {}

        public static NetMonitor getInstance() {
            return instance;
        }

        private static NetMonitor createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "008f75ccbd3ca56014383f0e64d42d88", 4611686018427387904L)) {
                return (NetMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "008f75ccbd3ca56014383f0e64d42d88");
            }
            // Falls back to -1 when no default info provider is registered, e.g. a null provider
            // yields new NetMonitor(application, -1).
            int appId = AnalyseEnv.getDefaultInfoProvider() != null ? AnalyseEnv.getDefaultInfoProvider().getAppId() : -1;
            return new NetMonitor(AnalyseEnv.getApplication(), appId);
        }
    }

    private NetMonitor(Context context, int i) {
        super(context, i);
        Object[] objArr = {context, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c9e2a683f283cf11c3e6e8a9346e38a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c9e2a683f283cf11c3e6e8a9346e38a6");
        }
    }

    @Override
    public String getUnionid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "909f568eefe358fe6820a6e46bce9f5d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "909f568eefe358fe6820a6e46bce9f5d");
        }
        // Retries the provider on every call while the cache is null or empty, so a unionid that
        // becomes available later is still picked up.
        if (TextUtils.isEmpty(this.unionid) && AnalyseEnv.getDefaultInfoProvider() != null) {
            this.unionid = AnalyseEnv.getDefaultInfoProvider().getUnionid();
        }
        // A null or empty result is turned into "", so callers never receive null.
        if (TextUtils.isEmpty(this.unionid)) {
            return "";
        }
        return this.unionid;
    }
}
