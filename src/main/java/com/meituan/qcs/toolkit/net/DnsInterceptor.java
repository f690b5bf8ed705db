/*
 * A network interceptor. Before each request is sent, it resolves the request's host name and
 * gives the host and its addresses to a monitor object, then lets the request continue unchanged.
 * Subclasses supply getMonitorUnionId. When no monitor is passed in, the constructor builds a
 * default one whose getUnionid answers with that method. A failure while parsing, resolving or
 * reporting never blocks the request.
 */
package com.meituan.qcs.toolkit.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public abstract class DnsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeRedirect;
    public com.dianping.monitor.impl.a monitor;

    public DnsInterceptor(Context context, int appId) {
        // Passes a null monitor to the three-argument constructor, so the default monitor is built
        // there.
        this(context, appId, null);
        Object[] objArr = {context, Integer.valueOf(appId)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74adb009b4b4f282832bbd509627f187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74adb009b4b4f282832bbd509627f187");
        }
    }

    public DnsInterceptor(@NonNull Context context, int appId, @Nullable com.dianping.monitor.impl.a monitor2) {
        Object[] objArr = {context, Integer.valueOf(appId), monitor2};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d15403b0e76a35ba08eddd3b45534596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d15403b0e76a35ba08eddd3b45534596");
            return;
        }
        this.monitor = monitor2;
        // fall back to a default monitor when none is supplied
        if (this.monitor == null) {
            // The anonymous subclass calls the abstract getMonitorUnionId each time getUnionid is
            // asked. It therefore reports whatever the subclass returns at that moment, not a
            // value captured when it was built.
            this.monitor = new com.dianping.monitor.impl.a(context, appId) {
                public static ChangeQuickRedirect changeRedirect;

                @Override // com.dianping.monitor.impl.a
                public String getUnionid() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff858cdbc2c520439dd7bab4c16dcf5a", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff858cdbc2c520439dd7bab4c16dcf5a");
                    }
                    return DnsInterceptor.this.getMonitorUnionId();
                }
            };
        }
    }

    public abstract String getMonitorUnionId();

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ec6fdb4f0903ac5dc2858500a94ead5", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ec6fdb4f0903ac5dc2858500a94ead5");
        }
        // The lookup runs on the calling thread before proceed, so a slow resolution delays the
        // request by the same amount.
        Request request = chain.request();
        // Catching Throwable means a malformed URL, a lookup error or a failure inside uploadDNS
        // is dropped silently, and the request still goes on.
        try {
            String hostName = Uri.parse(request.url()).getHost();
            // If the URL has no host, getHost gives null and resolveHosts returns null. An unknown
            // host also yields null, and that null reaches uploadDNS as it is.
            this.monitor.uploadDNS(hostName, DnsResolver.resolveHosts(hostName));
        } catch (Throwable th) {
        }
        return chain.proceed(request);
    }
}
