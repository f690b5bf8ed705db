/*
 * Installs an HTTPDNS resolver into an OkHttp client builder. configure first initialises
 * HttpDnsEnv with the analytics identifier, then builds one HttpDnsClient with a host filter and,
 * when AnalyseEnv.shouldTrack() is true, a logger that writes to Logcat. That client is wrapped in
 * an OkHttp Dns whose lookup hands every host name to it. The same builder is returned so calls
 * can chain, and the resolver only affects clients built from it after configure returns.
 */
package com.sankuai.meituan.common.net.httpDns;

import android.content.Context;
import android.util.Log;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.android.httpdns.DnsLogger;
import com.meituan.android.httpdns.HostFilter;
import com.meituan.android.httpdns.HttpDnsClient;
import com.meituan.android.httpdns.HttpDnsEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkHttpDnsConfigurator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mutates and returns the given builder rather than a copy; the context is used only to build
     * the HttpDnsClient.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder, Context context) {
        Object[] args = {builder, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, the call goes to
        // PatchProxy.accessDispatch and its result is returned instead of running the body; every
        // method in these files opens with this check.
        if (PatchProxy.isSupport(args, null, redirect, true, "b1dd5d66307cd61bde37343d2dfe7ee7", 4611686018427387904L)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(args, null, redirect, true, "b1dd5d66307cd61bde37343d2dfe7ee7");
        }
        // Runs before the DNS client is built, so the environment already carries the identifier
        // when HttpDnsClient.Builder.build runs.
        HttpDnsEnv.init(AnalyseEnv.getDefaultInfoProvider().getIdentifier());
        // Built with a null argument and deferring to super.accept, so this subclass adds only the
        // dispatch hook and makes accept synchronized on the filter instance.
        HostFilter hostFilter = new HostFilter(null) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public synchronized boolean accept(String host) {
                Object[] args = {host};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "d8f89d69fac8b09525c3b8d0d453b2be", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "d8f89d69fac8b09525c3b8d0d453b2be");
                }
                return super.accept(host);
            }
        };
        HttpDnsClient.Builder dnsBuilder = new HttpDnsClient.Builder().hostFilter(hostFilter);
        // The logger is attached only in tracking mode; otherwise the builder keeps whatever
        // logging it has by default.
        if (AnalyseEnv.shouldTrack()) {
            // Log HTTPDNS activity only in this mode
            dnsBuilder.logger(new DnsLogger() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void log(String message) {
                    Object[] args = {message};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "feab5fe2efe6129fe54e3c400008abd8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "feab5fe2efe6129fe54e3c400008abd8");
                        return;
                    }
                    Log.d("OkHttp3Dns", "[HTTPDNS]" + message);
                }
            });
        }
        // Declared final so the anonymous Dns below can capture it; a single client serves every
        // lookup made through this builder.
        final HttpDnsClient httpDnsClient = dnsBuilder.build(context);
        builder.dns(new Dns() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<InetAddress> lookup(String host) throws UnknownHostException {
                Object[] args = {host};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "207c61f2ac32f3318f89a67c9f64edf9", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(args, this, redirect, false, "207c61f2ac32f3318f89a67c9f64edf9");
                }
                // An UnknownHostException thrown by the HTTPDNS client propagates unchanged to
                // OkHttp, which treats it as a failed resolution.
                return httpDnsClient.lookup(host);
            }
        });
        return builder;
    }
}
