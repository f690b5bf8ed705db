/*
 * Static helpers that turn a URL, given as text or as a URL object, into a URLConnection. The text
 * form parses the string and hands off to the URL form. The URL form picks between a connection
 * built by ConnectionBuilder with the configured executor and a platform connection passed through
 * HurlConnectionWrapper.wrap.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class ConnectionFactory {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null input gives null without parsing. A malformed string makes the URL constructor throw
     * MalformedURLException, which reaches the caller as the declared IOException.
     */
    public static URLConnection openConnection(String url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "76b748df6dfb635d17d56870f133fd60", 5188146770730811392L) ? (URLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "76b748df6dfb635d17d56870f133fd60") : (url == null) ? null : openConnection(new URL(url));
    }

    public static URLConnection openConnection(URL url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ef2823a3e5bdc50fccc94fb44b236e41", 5188146770730811392L)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ef2823a3e5bdc50fccc94fb44b236e41");
        }
        // Null is answered with null before any flag is read, so neither connection path ever sees
        // a null URL.
        if (url == null) {
            return null;
        }
        // When enabled, build the connection on the NV network stack; otherwise wrap the system connection.
        if (NVGlobal.isNvUrlConnectionEnabled() && NvUrlConnectionConfig.getInstance().enabled) {
            return ConnectionBuilder.build(url, NvUrlConnectionConfig.getExecutor());
        }
        return com.meituan.metrics.traffic.hurl.HurlConnectionWrapper.wrap(url.openConnection());
    }

}
