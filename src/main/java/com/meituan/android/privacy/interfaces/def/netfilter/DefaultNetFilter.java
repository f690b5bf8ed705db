/*
 * Supplies one process-wide PrivacyNetFilter. getInstance returns the filter last passed to
 * setInstance, or else a shared DefaultNetFilter created on first use. The default filter leaves
 * every URL as it is: createRule copies it into both url and originUrl, with priority 100 and the
 * largest int value as expiry, and getTimeout returns that same value.
 */
package com.meituan.android.privacy.interfaces.def.netfilter;

import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PrivacyNetFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultNetFilter implements PrivacyNetFilter {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null until setInstance runs; volatile so a filter set on one thread is seen by getInstance
     * on any other.
     */
    private static volatile PrivacyNetFilter instance;

    @NonNull
    public static PrivacyNetFilter getInstance() {
        // Holder, and with it the default filter, is only loaded when no filter has been set.
        return instance != null ? instance : DefaultNetFilter.Holder.instance;
    }

    public static void setInstance(@NonNull PrivacyNetFilter filter) {
        DefaultNetFilter.instance = filter;
    }

    private DefaultNetFilter() {
    }

    @Override
    public NetFilterRule createRule(@NonNull String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch's result is returned and the
        // default rule below is never built.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "017c7830fe246ef0dc0db2523de4c791", 4611686018427387904L)) {
            return (NetFilterRule) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "017c7830fe246ef0dc0db2523de4c791");
        }
        NetFilterRuleImpl rule = new NetFilterRuleImpl();
        rule.url = url;
        rule.originUrl = url;
        rule.priority = 100;
        // 2147483647 is Integer.MAX_VALUE.
        rule.expireTime = 2147483647L;
        return rule;
    }

    @Override
    public long getTimeout(@NonNull String url) {
        return 2147483647L;
    }

    // Lazily created default instance, used when none has been set.
    private static class Holder {
        public static ChangeQuickRedirect quickRedirect;
        public static DefaultNetFilter instance = new DefaultNetFilter();

        public Holder() {
        }
    }
}
