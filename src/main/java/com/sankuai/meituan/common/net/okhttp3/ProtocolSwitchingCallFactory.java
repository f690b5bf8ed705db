/*
 * Routes each retrofit2 request to one of two OkHttp-backed call factories built from the same
 * client: one allows HTTP/2 and one does not. A request goes to the HTTP/2 factory only when its
 * URL starts with one of the comma-separated prefixes set through the static setHttp2UrlPrefixes.
 * Every instance reads those prefixes, so setting them affects calls on all instances from then
 * on.
 */
package com.sankuai.meituan.common.net.okhttp3;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class ProtocolSwitchingCallFactory extends OkHttp3CallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String USE_HTTP2_KEY = "useHttp2";
    /**
     * Null means no request uses HTTP/2.
     */
    private static String[] http2UrlPrefixes;
    private OkHttp3CallFactory http1Factory;
    private OkHttp3CallFactory http2Factory;

    public static ProtocolSwitchingCallFactory fromClient(OkHttpClient okHttpClient) {
        if (PatchProxy.isSupport(new Object[]{okHttpClient}, null, changeQuickRedirect, true, "1583b25b8721015cf6299ce62701c070", 4611686018427387904L)) {
            return (ProtocolSwitchingCallFactory) PatchProxy.accessDispatch(new Object[]{okHttpClient}, null, changeQuickRedirect, true, "1583b25b8721015cf6299ce62701c070");
        }
        return new ProtocolSwitchingCallFactory(okHttpClient);
    }

    public static void setHttp2UrlPrefixes(String prefixes) {
        if (PatchProxy.isSupport(new Object[]{prefixes}, null, changeQuickRedirect, true, "14803b0fc53f4c509e97f275a778a7a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prefixes}, null, changeQuickRedirect, true, "14803b0fc53f4c509e97f275a778a7a3");
        } else if (TextUtils.isEmpty(prefixes)) {
            http2UrlPrefixes = null;
        } else {
            try {
                // Entries are not trimmed: "p1, p2" yields "p1" and " p2", and a trailing comma
                // adds no entry.
                http2UrlPrefixes = prefixes.split(",");
            } catch (Exception e) {
                http2UrlPrefixes = null;
            }
        }
    }

    /**
     * Both factories are built from builder copies of the given client that differ only in the
     * allowed protocols, and each copy also clears any explicit proxy.
     */
    public ProtocolSwitchingCallFactory(OkHttpClient okHttpClient) {
        if (PatchProxy.isSupport(new Object[]{okHttpClient}, this, changeQuickRedirect, false, "75c72eb45a66a85e96b4158180221d0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{okHttpClient}, this, changeQuickRedirect, false, "75c72eb45a66a85e96b4158180221d0e");
        } else if (okHttpClient != null) {
            // OkHttp rejects a protocol list that lacks HTTP/1.1, so it stays in both lists.
            ArrayList<Protocol> http1Protocols = new ArrayList<>();
            http1Protocols.add(Protocol.HTTP_1_1);
            http1Protocols.add(Protocol.SPDY_3);
            this.http1Factory = create(okHttpClient.newBuilder().protocols(http1Protocols).proxy(null).build());
            ArrayList<Protocol> http2Protocols = new ArrayList<>();
            http2Protocols.add(Protocol.HTTP_1_1);
            http2Protocols.add(Protocol.SPDY_3);
            // Adding HTTP_2 lets protocol negotiation pick HTTP/2 when the server offers it.
            http2Protocols.add(Protocol.HTTP_2);
            this.http2Factory = create(okHttpClient.newBuilder().protocols(http2Protocols).proxy(null).build());
        } else {
            // A null client is rejected here rather than failing later in get.
            throw new NullPointerException("client == null");
        }
    }

    @Override
    public RawCall get(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "2586a192fa174a1fe0b22f1f4e77dfb3", 4611686018427387904L)) {
            return (RawCall) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "2586a192fa174a1fe0b22f1f4e77dfb3");
        }
        return (shouldUseHttp2(request) ? this.http2Factory : this.http1Factory).get(request);
    }

    private static boolean shouldUseHttp2(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "ff6cec94aba76d29470e0dc7596b4477", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "ff6cec94aba76d29470e0dc7596b4477")).booleanValue();
        }
        // The shared array is read once so a concurrent setHttp2UrlPrefixes call cannot swap it
        // mid-loop.
        String[] prefixes = http2UrlPrefixes;
        if (prefixes != null && prefixes.length > 0 && !TextUtils.isEmpty(request.url())) {
            for (String prefix : prefixes) {
                // This is a plain string prefix match on the full URL; the first match wins, and a
                // request with an empty URL never matches.
                if (request.url().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
